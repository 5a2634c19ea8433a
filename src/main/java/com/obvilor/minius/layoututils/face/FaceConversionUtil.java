package com.obvilor.minius.layoututils.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换工具：文本中的表情编码（\u0002编码\u0003，编码见EmojiUnicode2IOSCodeUtil）与表情图片互转
 */
public class FaceConversionUtil {

	/** 每页表情数，每页末尾再加一个删除键 */
	private static final int PAGE_SIZE = 20;

	private static final Pattern FACE_PATTERN = Pattern.compile("\u0002([^\u0002\u0003]+)\u0003");

	private static FaceConversionUtil instance;

	/** 表情编码 -> 图片资源id */
	private Map<String, Integer> emojiMap = new HashMap<String, Integer>();

	/** 分页的表情列表 */
	public List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();

	public static FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/**
	 * 读取表情表：EmojiUnicode2IOSCodeUtil中有图片（drawable chat_emoji_unicode）的编码，按编码排序后分页
	 */
	public void getFileText(Context context) {
		if (!emojiMap.isEmpty()) {
			return;
		}
		if (EmojiUnicode2IOSCodeUtil.emojiTransMap == null) {
			EmojiUnicode2IOSCodeUtil.emojiMapAdd();
		}
		TreeMap<String, Integer> codes = new TreeMap<String, Integer>();
		for (Map.Entry<Integer, String> entry : EmojiUnicode2IOSCodeUtil.emojiTransMap.entrySet()) {
			int resId = context.getResources().getIdentifier("chat_emoji_" + Integer.toHexString(entry.getKey()),
					"drawable", context.getPackageName());
			if (resId != 0) {
				codes.put(entry.getValue(), resId);
			}
		}
		emojiMap.putAll(codes);
		List<ChatEmoji> page = null;
		for (Map.Entry<String, Integer> entry : codes.entrySet()) {
			if (page == null || page.size() == PAGE_SIZE) {
				closePage(page);
				page = new ArrayList<ChatEmoji>();
				emojiLists.add(page);
			}
			page.add(new ChatEmoji(entry.getValue(), "\u0002" + entry.getKey() + "\u0003"));
		}
		closePage(page);
	}

	private void closePage(List<ChatEmoji> page) {
		if (page != null) {
			page.add(new ChatEmoji(R.drawable.face_delete_icon, ""));
		}
	}

	/**
	 * 文本中是否有表情编码
	 */
	public boolean hasEmogiStr(String str) {
		return str != null && FACE_PATTERN.matcher(str).find();
	}

	public SpannableString getExpressionString(Context context, String str) {
		return getExpressionString(context, str, ScreenUtils.dip2px(context, 20));
	}

	/**
	 * 把文本中的表情编码换成边长size像素的表情图片
	 */
	public SpannableString getExpressionString(Context context, String str, int size) {
		SpannableString spannableString = new SpannableString(str);
		dealExpression(context, spannableString, size);
		return spannableString;
	}

	/**
	 * 输入框中的表情编码就地换成表情图片
	 */
	public void getExpressionString(Context context, Editable editable) {
		dealExpression(context, editable, ScreenUtils.dip2px(context, 20));
	}

	void dealExpression(Context context, Spannable spannable, int size) {
		getFileText(context);
		Matcher matcher = FACE_PATTERN.matcher(spannable);
		while (matcher.find()) {
			Integer resId = emojiMap.get(matcher.group(1));
			if (resId != null && spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length == 0) {
				spannable.setSpan(imageSpan(context, resId, size), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * 生成一个表情图片的文本
	 */
	public SpannableString addFace(Context context, int imgId, String character) {
		if (TextUtils.isEmpty(character)) {
			return null;
		}
		SpannableString spannable = new SpannableString(character);
		spannable.setSpan(imageSpan(context, imgId, ScreenUtils.dip2px(context, 20)), 0, character.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	private ImageSpan imageSpan(Context context, int resId, int size) {
		Drawable drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable);
	}
}
