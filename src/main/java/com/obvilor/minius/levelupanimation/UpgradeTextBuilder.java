/*
 * Builds the level-up message for the PET and SWEETNESS upgrade types: a title line with the new
 * level, followed by description lines chosen by level. getUpgradeContent picks one of two
 * builders by type. Each builder selects its description from a switch on the level, then enlarges
 * only the description with a 15dip size span. The pet builder also asks PetManager about the pet
 * kind, so the text for levels 4 and 11 varies with it.
 */
package com.obvilor.minius.levelupanimation;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.petcat.PetManager;

class UpgradeTextBuilder {
    public static SpannableString getUpgradeContent(StarAnimationFactory.UpgradeType type, int level) {
        // The result is never null; a type without a case below also yields this empty string.
        SpannableString ss = new SpannableString("");
        // A switch on a null enum throws NullPointerException, so null is filtered out first.
        if (type != null) {
            switch (type) {
                case PET:
                    ss = buildPetUpgradeText(level);
                    break;
                case SWEETNESS:
                    ss = buildSweetnessUpgradeText(level);
                    break;
            }
        }
        return ss;
    }

    /**
     * Pet levels without a case, such as 1, 3, 9 or 31, leave des empty, so the result is the
     * title alone.
     */
    private static SpannableString buildPetUpgradeText(int level) {
        // The title is the fixed prefix, the level digits and one closing character; level 10
        // gives 8 characters, which sets where the span starts.
        String title = "宠物升级为" + level + "级";
        String des = "";

        switch (level) {
            case 2:
                des = "\n解锁【逗逗】【溜溜】动作";
                break;
            // The braces scope the local top to this case alone.
            case 4: {
                des = "\n解锁【喵言喵语】技能"
                        + "\n解锁【摸摸】动作";
                // The 喵 wording is the default. It switches to the 汪 wording only when a top
                // activity exists and petIsCat returns false for the current user's person ID.
                // With no top activity, the 喵 text stays.
                Activity top = MyActivityManager.getInstance().getTop();
                if (top != null && !PetManager.petIsCat(top, GlobalApp.getUserProfile().getPersonId())) {
                    des = "\n解锁【汪言汪语】技能"
                            + "\n解锁【摸摸】动作";
                }
                break;
            }
            case 5:
                des = "\n解锁【宠物装扮】技能"
                        + "\n解锁【宠物大作战】技能";
                break;
            case 8:
                des = "\n解锁【抱着走】动作";
                break;
            case 10:
                des = "\n解锁【玩玩】动作";
                break;
            case 11:
                // This overload takes no activity. The break inside the if leaves the 汪 text as
                // the fallback only.
                if (PetManager.petIsCat()) {
                    des = "\n解锁【猫咪寻宝】技能";
                    break;
                }
                des = "\n解锁【萌汪寻宝】技能";
                break;
            case 12:
            // Levels 12 through 30 all share one description line.
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                des = "\n宠物寻宝能力增强";
                break;
        }

        // title.length() marks where des begins. Pet level 2 has a 7-character title and a
        // 13-character des, so the span covers 7 to 20 and the title keeps its default size.
        SpannableString ss = new SpannableString(title + des);
        // The second argument true makes 15 a dip value rather than raw pixels.
        AbsoluteSizeSpan bigSp = new AbsoluteSizeSpan(15, true);
        // When des is empty, the span is a zero-length range at the end of the title.
        // SPAN_INCLUSIVE_INCLUSIVE lets text inserted at either end take the size too.
        ss.setSpan(bigSp, title.length(), title.length() + des.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Every sweetness level from 1 to 60 has a description; any other level yields the title
     * alone. The title is 7 prefix characters plus the level digits plus one, so level 1 gives 9.
     */
    private static SpannableString buildSweetnessUpgradeText(int level) {
        String title = "甜蜜度等级升为" + level + "级";
        String des = "";

        switch (level) {
            case 1:
                des = "\n获得【遇见想你】称号";
                break;
            case 2:
                des = "\n获得【心有灵犀】称号";
                break;
            case 3:
                des = "\n获得【两小无猜】称号";
                break;
            // Levels 4, 7, 10, 13, 15, 16, 19 and 24 add a second line, so their enlarged span
            // covers two lines.
            case 4:
                des = "\n获得【情窦初开】称号"
                        + "\n获赠超级宠物罐头一个";
                break;
            case 5:
                des = "\n获得【蜂蜜与四叶草】称号";
                break;
            case 6:
                des = "\n获得【爱在西元前】称号";
                break;
            case 7:
                des = "\n获得【简单爱】称号"
                        + "\n解锁【模范情侣】特权";
                break;
            case 8:
                des = "\n获得【长相思】称号";
                break;
            case 9:
                des = "\n获得【金风玉露】称号";
                break;
            case 10:
                des = "\n获得【一线牵】称号"
                        + "\n解锁【超级礼包】特权";
                break;
            case 11:
                des = "\n获得【私奔到月球】称号";
                break;
            case 12:
                des = "\n获得【小王子与玫瑰】称号";
                break;
            case 13:
                des = "\n获得【甜蜜蜜】称号"
                        + "\n解锁【牵手】动作";
                break;
            case 14:
                des = "\n获得【心心相印】称号";
                break;
            case 15:
                des = "\n获得【如胶似漆】称号"
                        + "\n解锁【满满回忆】特权";
                break;
            case 16:
                des = "\n获得【佳偶天成】称号"
                        + "\n解锁【拥抱】动作";
                break;
            case 17:
                des = "\n获得【金玉良缘】称号";
                break;
            case 18:
                des = "\n获得【执子之手】称号";
                break;
            case 19:
                des = "\n获得【爱你爱到死】称号"
                        + "\n解锁【耍赖】动作";
                break;
            case 20:
                des = "\n获得【魂牵梦萦】称号";
                break;
            case 21:
                des = "\n获得【一生所爱】称号";
                break;
            case 22:
                des = "\n获得【不二至爱】称号";
                break;
            case 23:
                des = "\n获得【两情不渝】称号";
                break;
            case 24:
                des = "\n获得【情投意合】称号"
                        + "\n解锁【搓衣板】动作";
                break;
            case 25:
                des = "\n获得【陌上花开】称号";
                break;
            case 26:
                des = "\n获得【情意绵绵】称号";
                break;
            case 27:
                des = "\n获得【甜蜜如软糖】称号";
                break;
            case 28:
                des = "\n获得【亲密爱人】称号";
                break;
            case 29:
                des = "\n获得【山盟海誓】称号";
                break;
            case 30:
                des = "\n获得【共度漫长岁月】称号";
                break;
            case 31:
                des = "\n获得【最好的我们】称号";
                break;
            case 32:
                des = "\n获得【琴瑟和鸣】";
                break;
            case 33:
                des = "\n获得【天生一对】称号";
                break;
            case 34:
                des = "\n获得【两厢情愿】称号";
                break;
            case 35:
                des = "\n获得【胜却人间无数】称号";
                break;
            case 36:
                des = "\n获得【比翼双飞】称号";
                break;
            case 37:
                des = "\n获得【珠联璧合】称号";
                break;
            case 38:
                des = "\n获得【佳人才子】称号";
                break;
            case 39:
                des = "\n获得【一往情深】称号";
                break;
            case 40:
                des = "\n获得【连理枝】称号";
                break;
            case 41:
                des = "\n获得【同心同德】称号";
                break;
            case 42:
                des = "\n获得【天作之合】称号";
                break;
            case 43:
                des = "\n获得【百年好合】称号";
                break;
            case 44:
                des = "\n获得【白头相并】称号";
                break;
            case 45:
                des = "\n获得【长相守】称号";
                break;
            case 46:
                des = "\n获得【举案齐眉】称号";
                break;
            case 47:
                des = "\n获得【芙蓉并蒂】称号";
                break;
            case 48:
                des = "\n获得【磐石蒲苇】称号";
                break;
            case 49:
                des = "\n获得【相濡以沫】称号";
                break;
            case 50:
                des = "\n获得【金婚】称号";
                break;
            case 51:
                des = "\n获得【与子偕老】称号";
                break;
            case 52:
                des = "\n获得【天下无双】称号";
                break;
            case 53:
                des = "\n获得【白首不相离】称号";
                break;
            case 54:
                des = "\n获得【地老天荒】称号";
                break;
            case 55:
                des = "\n获得【天长地久】称号";
                break;
            case 56:
                des = "\n获得【天地绝恋】称号";
                break;
            case 57:
                des = "\n获得【一生一世】称号";
                break;
            case 58:
                des = "\n获得【生生世世】称号";
                break;
            case 59:
                des = "\n获得【爱到世界终结】称号";
                break;
            case 60:
                des = "\n获得【钻石婚】称号";
                break;
        }

        // Same span layout as the pet builder: only des, starting right after the title, is set to
        // 15dip.
        SpannableString ss = new SpannableString(title + des);
        AbsoluteSizeSpan bigSp = new AbsoluteSizeSpan(15, true);
        ss.setSpan(bigSp, title.length(), title.length() + des.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }
}
