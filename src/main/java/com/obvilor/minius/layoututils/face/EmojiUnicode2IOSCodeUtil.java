/*
 * Keeps one shared static map from emoji code points to the code strings iOS recognizes, and
 * builds it on demand. emojiMapAdd fills the map with fixed pairs, isEmojiCodeExist builds it on
 * first use and then answers membership, and clear drops it so a later call rebuilds it. Every
 * caller shares the same map through the public static field, which is null until the first fill
 * and null again after clear.
 */
package com.obvilor.minius.layoututils.face;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类仅维护emojiTransMap的Map<Integer,String>，key为unicode编码，value为iOS识别的编码
 *
 */
public class EmojiUnicode2IOSCodeUtil {
	/**
	 * Callers read this field directly, so it must be filled before use. Every key is above 65535,
	 * so a lookup by a single Java char can never match and callers must pass the full code point.
	 */
	public static Map<Integer, String> emojiTransMap = null;

	/**
	 * A second call returns at once when the map already has entries, so the pairs below are only
	 * written into a new or empty map.
	 */
	public static void emojiMapAdd() {
		// A map that exists but is empty, for example one a caller emptied through the public
		// field, is refilled in place rather than replaced.
		if (null == emojiTransMap)
			emojiTransMap = new HashMap<Integer, String>();
		else if (!emojiTransMap.isEmpty())
			return;

		// Values use the prefixes f, m, s and st followed by digits. The numbering has gaps (f058
		// and f072 never appear), so a value cannot be worked out from an entry's position.
		emojiTransMap.put(128522, "f003");
		emojiTransMap.put(128525, "f006");
		emojiTransMap.put(128536, "f007");
		emojiTransMap.put(128563, "f011");
		emojiTransMap.put(128545, "f028");
		emojiTransMap.put(128531, "f024");
		emojiTransMap.put(128516, "f001");
		emojiTransMap.put(128515, "f002");
		emojiTransMap.put(128521, "f005");
		emojiTransMap.put(128538, "f008");
		emojiTransMap.put(128540, "f009");
		emojiTransMap.put(128541, "f010");
		emojiTransMap.put(128513, "f012");
		emojiTransMap.put(128532, "f013");
		emojiTransMap.put(128524, "f014");
		emojiTransMap.put(128530, "f015");
		emojiTransMap.put(128542, "f016");
		emojiTransMap.put(128547, "f017");
		emojiTransMap.put(128546, "f018");
		emojiTransMap.put(128514, "f019");
		emojiTransMap.put(128557, "f020");
		emojiTransMap.put(128554, "f021");
		emojiTransMap.put(128549, "f022");
		emojiTransMap.put(128560, "f023");
		// 128531 was already put above with this same value, so this put leaves the map unchanged.
		// The same holds for 128545 four lines below.
		emojiTransMap.put(128531, "f024");
		emojiTransMap.put(128552, "f025");
		emojiTransMap.put(128561, "f026");
		emojiTransMap.put(128544, "f027");
		emojiTransMap.put(128545, "f028");
		emojiTransMap.put(128534, "f029");
		emojiTransMap.put(128567, "f030");
		emojiTransMap.put(128562, "f031");
		emojiTransMap.put(128527, "f032");
		emojiTransMap.put(128127, "f033");
		emojiTransMap.put(128123, "f034");
		emojiTransMap.put(128125, "f035");
		emojiTransMap.put(128128, "f036");
		emojiTransMap.put(128148, "f037");
		// 128148 is put a second time and HashMap keeps the last value, so a lookup of 128148
		// yields f038 and no key maps to f037.
		emojiTransMap.put(128148, "f038");
		emojiTransMap.put(128156, "f039");
		emojiTransMap.put(128150, "f040");// 爱心
		emojiTransMap.put(128152, "f041");// 爱心
		emojiTransMap.put(128157, "f042");// 爱心
		emojiTransMap.put(128102, "f043");
		emojiTransMap.put(128103, "f044");
		emojiTransMap.put(128104, "f045");
		emojiTransMap.put(128105, "f046");
		emojiTransMap.put(128116, "f047");// 不同肤色
		emojiTransMap.put(128117, "f048");// 不同肤色
		emojiTransMap.put(128113, "f049");// 不同肤色
		emojiTransMap.put(128124, "f050");// 不同肤色
		emojiTransMap.put(128120, "f051");
		emojiTransMap.put(128114, "f052");
		emojiTransMap.put(128115, "f053");
		emojiTransMap.put(128110, "f054");// 不同肤色
		emojiTransMap.put(128119, "f055");// 不同肤色
		emojiTransMap.put(128130, "f056");// 不同肤色
		emojiTransMap.put(128118, "f057");// 不同肤色
		emojiTransMap.put(128582, "f059");// 不同肤色
		emojiTransMap.put(128581, "f060");// 不同肤色
		emojiTransMap.put(128129, "f061");// 不同肤色
		emojiTransMap.put(128131, "f062");// 不同肤色
		emojiTransMap.put(128145, "f063");// 不同肤色
		emojiTransMap.put(128143, "f064");// 不同肤色
		emojiTransMap.put(128107, "f065");// 不同肤色
		emojiTransMap.put(127886, "f066");
		emojiTransMap.put(128583, "f067");
		emojiTransMap.put(128064, "f068");// 两只眼睛
		emojiTransMap.put(128067, "f069");
		emojiTransMap.put(128066, "f070");
		emojiTransMap.put(128068, "f071");
		emojiTransMap.put(128073, "f073");
		emojiTransMap.put(128072, "f074");
		emojiTransMap.put(128070, "f075");
		emojiTransMap.put(128071, "f076");
		emojiTransMap.put(128076, "f079");// 手势
		emojiTransMap.put(128170, "f080");// 二头肌
		emojiTransMap.put(128077, "f081");
		emojiTransMap.put(128078, "f083");
		emojiTransMap.put(128080, "f085");
		emojiTransMap.put(128079, "f087");// 鼓掌
		emojiTransMap.put(128591, "f088");
		// From here on the f codes have four digits, starting at f1001, instead of three.
		emojiTransMap.put(128054, "f1001");// 狗脸
		emojiTransMap.put(128058, "f1002");
		emojiTransMap.put(128049, "f1003");
		emojiTransMap.put(128045, "f1004");
		emojiTransMap.put(128057, "f1005");
		emojiTransMap.put(128048, "f1006");// 兔子脸
		emojiTransMap.put(128056, "f1007");
		emojiTransMap.put(128047, "f1008");
		emojiTransMap.put(128040, "f1009");
		emojiTransMap.put(128059, "f1010");// 熊
		emojiTransMap.put(128055, "f1011");// 猪
		emojiTransMap.put(128046, "f1012");// 奶牛脸
		emojiTransMap.put(128023, "f1013");
		emojiTransMap.put(128053, "f1014");// 猴脸
		emojiTransMap.put(128052, "f1015");
		emojiTransMap.put(128017, "f1016");
		emojiTransMap.put(128024, "f1017");
		emojiTransMap.put(128025, "f1018");
		emojiTransMap.put(128031, "f1019");
		emojiTransMap.put(128051, "f1020");
		emojiTransMap.put(128044, "f1021");
		emojiTransMap.put(128032, "f1022");// 热带鱼
		emojiTransMap.put(128013, "f1023");
		emojiTransMap.put(128027, "f1024");
		emojiTransMap.put(128043, "f1025");
		emojiTransMap.put(128020, "f1026");
		emojiTransMap.put(128039, "f1027");
		emojiTransMap.put(128038, "f1028");
		emojiTransMap.put(128036, "f1029");// 小鸡
		emojiTransMap.put(127799, "f1030");
		emojiTransMap.put(127803, "f1031");
		emojiTransMap.put(127802, "f1032");
		emojiTransMap.put(127796, "f1034");
		emojiTransMap.put(127797, "f1035");
		emojiTransMap.put(127806, "f1036");
		emojiTransMap.put(127811, "f1037");
		emojiTransMap.put(127808, "f1038");
		emojiTransMap.put(127809, "f1039");
		emojiTransMap.put(127810, "f1040");
		emojiTransMap.put(127862, "m001");
		emojiTransMap.put(127867, "m002");
		emojiTransMap.put(127846, "m003");
		emojiTransMap.put(127839, "m004");
		emojiTransMap.put(127841, "m005");
		emojiTransMap.put(127832, "m006");
		emojiTransMap.put(127834, "m007");
		emojiTransMap.put(127837, "m008");
		emojiTransMap.put(127814, "m009");
		emojiTransMap.put(127874, "m010");
		emojiTransMap.put(127857, "m011");
		emojiTransMap.put(127858, "m012");
		emojiTransMap.put(127847, "m013");
		emojiTransMap.put(127864, "m014");
		emojiTransMap.put(127856, "m016");// 蛋糕
		emojiTransMap.put(127866, "m017");
		emojiTransMap.put(127828, "m018");
		emojiTransMap.put(127861, "m019");
		// 127861 was put on the line above with m019, and this put replaces it, so the key ends up
		// mapped to m020 and m019 is not present as a value.
		emojiTransMap.put(127861, "m020");
		emojiTransMap.put(127838, "m021");
		emojiTransMap.put(127836, "m022");// 面条
		emojiTransMap.put(127835, "m023");
		emojiTransMap.put(127833, "m024");
		emojiTransMap.put(127843, "m025");
		emojiTransMap.put(127822, "m026");
		emojiTransMap.put(127818, "m027");
		emojiTransMap.put(127827, "m028");
		emojiTransMap.put(127817, "m029");
		emojiTransMap.put(127813, "m030");
		emojiTransMap.put(128162, "s030");
		emojiTransMap.put(128697, "s034");
		emojiTransMap.put(128698, "s035");
		emojiTransMap.put(128286, "s053");

		emojiTransMap.put(128702, "s059");
		emojiTransMap.put(127908, "st001");// 麦克风
		emojiTransMap.put(127925, "st002");
		emojiTransMap.put(127769, "st006");
		emojiTransMap.put(128169, "st007");// 便便
		emojiTransMap.put(128081, "st008");// 皇冠
		emojiTransMap.put(128293, "st009");// 火焰
		emojiTransMap.put(128176, "st010");// 带有美元钞票的钱袋
		emojiTransMap.put(128137, "st011");
		emojiTransMap.put(128164, "st012");
		emojiTransMap.put(127934, "st016");
		emojiTransMap.put(127876, "st022");
		emojiTransMap.put(128141, "st023");
		emojiTransMap.put(128142, "st024");// 钻石
		emojiTransMap.put(127927, "st025");// 乐器图标
		emojiTransMap.put(127928, "st026");
		emojiTransMap.put(127930, "st027");
		emojiTransMap.put(127936, "st028");
		emojiTransMap.put(127944, "st029");
		emojiTransMap.put(127921, "st030");
		emojiTransMap.put(127860, "st031");
		emojiTransMap.put(127890, "st032");
		emojiTransMap.put(127754, "st033");
		emojiTransMap.put(127873, "st036");
		emojiTransMap.put(127881, "st042");
		emojiTransMap.put(127916, "st043");
		emojiTransMap.put(127926, "st044");
		emojiTransMap.put(128166, "st045");
		emojiTransMap.put(127875, "st049");
		
		// This is the last entry. Because of the repeated keys above, the map holds fewer entries
		// than there are put calls.
		emojiTransMap.put(127912, "st050");
	}

	/**
	 * Returns whether the code point has an iOS code, building the map first if it is null. For
	 * example, 128522 gives true and 128523 gives false. An int argument is autoboxed, and a null
	 * argument returns false because HashMap accepts a null key in containsKey.
	 */
	public static boolean isEmojiCodeExist(Integer code) {
		// Only a null map triggers a build here, so a map that is non-null but empty stays empty
		// and every lookup returns false.
		if (null == emojiTransMap)
			emojiMapAdd();
		return emojiTransMap.containsKey(code);
	}

	/**
	 * Releases the map so that the next isEmojiCodeExist or emojiMapAdd call rebuilds it. Direct
	 * readers of emojiTransMap see null until that happens.
	 */
	public static void clear() {
		emojiTransMap = null;
	}
}
