/*
 * Maps free chat text to an action keyword by scanning two ordered keyword tables. The tables are
 * built once, in the private constructor of a single instance that is created on first use. Both
 * public lookups lowercase the text and ask indexOfEarliestKeyword for each rule's earliest
 * keyword position. They keep the rule whose match starts first in the text and return its
 * ActionType string, or null. actionRules serves getActionTypeInContent and emotionRules serves
 * getMMEmotionActionTypeInContent; the two tables share ActionType values but not their keyword
 * lists, so the same text can map differently.
 */
package com.obvilor.minius.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ChatKeywordActionManager {
    /**
     * Each constant carries the string that the lookups return through toString, so changing a
     * keyword changes what callers receive rather than the enum name.
     */
    enum ActionType {
        ACTION_KISS("kiss"),
        ACTION_HUG("hug"),
        ACTION_TOUCH("touch"),
        ACTION_ABUSE("hurt"),
        ACTION_MISS("miss"),
        ACTION_SAD("sad"),
        ACTION_SORRY("sorry"),
        ACTION_CARE("carefor"),
        ACTION_ANGRY("angry"),
        ACTION_DOG("dog"),
        ACTION_CAT("cat"),
        ACTION_TIRED("tired"),
        ACTION_NIGHT("night"),
        ACTION_HAND("handInHand"),
        ACTION_BYE("bye"),
        ACTION_SMILE("smile"),
        ACTION_FULL("full"),
        ACTION_HAPPY("happy"),
        ACTION_SICK("sick"),
        ACTION_WHY("why"),
        ACTION_SPEECH_LESS("speechless"),
        ACTION_REFUSE("refuse"),
        ACTION_BIG_AUNT("bigaunt"),
        ACTION_SHAMELESS("shameless"),
        ACTION_SURPRISE("surprised");

        private String keyword;

        ActionType(String keyword){	this.keyword = keyword;	}

        /**
         * Overrides the enum default, which would return the constant name such as ACTION_KISS,
         * with the stored keyword.
         */
        public String toString(){ return keyword; }
    }

    /**
     * Created on the first getInstance call and then reused; both rule lists are filled only at
     * that moment.
     */
    private static ChatKeywordActionManager instance = null;

    /**
     * Order matters: when two rules match at the same position, the rule stored later in the list
     * wins (see getActionTypeInContent).
     */
    private List<KeywordRule> actionRules = new ArrayList<>();
    private List<KeywordRule> emotionRules = new ArrayList<>();

    private ChatKeywordActionManager() {
        initRules();
    }

    public static ChatKeywordActionManager getInstance() {
        if(instance == null) {
            instance = new ChatKeywordActionManager();
        }
        return instance;
    }

    /**
     * Returns the keyword of the action whose rule matches earliest in the text, or null for null
     * text or no match. Example: for "yeah haha" the happy rule matches at 0 through "yeah" and
     * the smile rule at 5 through "haha", so "happy" is returned.
     */
    public String getActionTypeInContent(String content) {
        if(content == null) {
            return null;
        }

        content = new String(content);
        // Only the text is lowercased, so keywords must be written in lowercase for their letters
        // to match.
        content = content.toLowerCase();

        int bestActionIndex = -1;
        // Starting at the length, which is the value indexOfEarliestKeyword returns when nothing
        // matches, means a rule with no match can never beat it, and empty text returns null.
        int bestKeywordMinIndex = content.length();

        // Walking from the last rule down with a strict comparison keeps the first rule visited on
        // ties, so the later rule in actionRules wins. For text "难受", the sad and sick rules both
        // match at 0 and the sick rule, added later, is returned.
        for(int actionIndex = actionRules.size() - 1; actionIndex >= 0; -- actionIndex) {
            int bestIndexForAction = indexOfEarliestKeyword(actionRules.get(actionIndex), content);
            if(bestKeywordMinIndex > bestIndexForAction) {
                bestActionIndex = actionIndex;
                bestKeywordMinIndex = bestIndexForAction;
            }
        }

        // Only -1 reaches this check, meaning no rule matched.
        if (bestActionIndex < 0 || bestActionIndex >= actionRules.size()) {
            return null;
        }

        return actionRules.get(bestActionIndex).action.toString();
    }

    /**
     * Same earliest-match search as getActionTypeInContent, but over emotionRules and without
     * copying the text first.
     */
    public String getMMEmotionActionTypeInContent(String content) {
        if(content == null) {
            return null;
        }

        content = content.toLowerCase();

        int bestActionIndex = -1;
        int bestKeywordMinIndex = content.length();

        // Ties again go to the later rule, so text starting with "主人", which is listed for both
        // dog and cat, yields "cat".
        for(int actionIndex = emotionRules.size() - 1; actionIndex >= 0; -- actionIndex) {
            int bestIndexForAction = indexOfEarliestKeyword(emotionRules.get(actionIndex), content);
            if(bestKeywordMinIndex > bestIndexForAction) {
                bestActionIndex = actionIndex;
                bestKeywordMinIndex = bestIndexForAction;
            }
        }

        if (bestActionIndex < 0 || bestActionIndex >= emotionRules.size()) {
            return null;
        }

        return emotionRules.get(bestActionIndex).action.toString();
    }

    /**
     * Returns the smallest start index of any of the rule's keywords in content, or
     * content.length() when none occur, which callers treat as no match. Example: keywords "ab"
     * and "c" in "xcab" give 2 and 1, so 1 is returned.
     */
    private int indexOfEarliestKeyword(KeywordRule rule, String content) {
        int minimalIndex = content.length();
        for(String keyword : rule.keywords) {
            int index = content.indexOf(keyword);
            // Skips keywords that are absent or start no earlier than the best found so far, so
            // the order of keywords within a rule does not change the result.
            if(-1 == index || minimalIndex <= index) {
                continue;
            }
            else {
                minimalIndex = index;
            }
        }
        return minimalIndex;
    }


    /**
     * Fills both tables once, and each rule's position in its list sets its tie priority.
     * Keywords, including bracketed and short codes, are matched as plain substrings. Repeats
     * within one list do no harm because only the earliest position counts.
     */
    private void initRules() {
        //for getActionTypeInContent
        actionRules.add((new KeywordRule("生气", ActionType.ACTION_ANGRY, new ArrayList<>(Arrays.asList("哼","气死","我生气","f027","f028","[jcbgsq]","[jcbgzhh]","[jcbgyhh]","[jcmbfn]")))));
        actionRules.add((new KeywordRule("想念", ActionType.ACTION_MISS, new ArrayList<>(Arrays.asList("想你","挂住你","missu","原谅你","[jcbgax]","[jcmbqq]","[jcbgqq]")))));
        actionRules.add((new KeywordRule("抱歉", ActionType.ACTION_SORRY, new ArrayList<>(Arrays.asList("我错了","对不起","抱歉","我错啦","对不住","再也不敢了")))));
        actionRules.add((new KeywordRule("亲对方", ActionType.ACTION_KISS, new ArrayList<>(Arrays.asList("亲亲","么么","爱你","mua","f007","f008","亲一个","亲你")))));
        actionRules.add((new KeywordRule("抱抱", ActionType.ACTION_HUG, new ArrayList<>(Arrays.asList("抱抱","抱一下","抱一个","抱一抱","抱我","抱你")))));
        actionRules.add((new KeywordRule("关心", ActionType.ACTION_CARE, new ArrayList<>(Arrays.asList("没事吧","are you ok","还好吗")))));
        actionRules.add((new KeywordRule("伤心", ActionType.ACTION_SAD, new ArrayList<>(Arrays.asList("难过","伤心","难受","f020","f038","伐开心","不开心","不高兴","[jcbgll]","[jcbgng]","[jcmbll]")))));
        actionRules.add((new KeywordRule("变狗狗", ActionType.ACTION_DOG, new ArrayList<>(Arrays.asList("老婆大人","好老公","汪汪","fl001","老公仔")))));
        actionRules.add((new KeywordRule("摸摸", ActionType.ACTION_TOUCH, new ArrayList<>(Arrays.asList("摸摸","摸一下","摸头","[jcbgmt]")))));
        actionRules.add((new KeywordRule("虐待", ActionType.ACTION_ABUSE, new ArrayList<>(Arrays.asList("打死你","找打","欠扁","欠揍","皮痒","打你","[jcmbql]")))));
        actionRules.add((new KeywordRule("困", ActionType.ACTION_TIRED, new ArrayList<>(Arrays.asList("好困","困死","好累","累死","f021","[jcbgs]","[jcmbsj]")))));
        actionRules.add((new KeywordRule("晚安", ActionType.ACTION_NIGHT, new ArrayList<>(Arrays.asList("晚安","好梦","安安","wanan","早抖")))));
        actionRules.add((new KeywordRule("牵手", ActionType.ACTION_HAND, new ArrayList<>(Arrays.asList("宝贝","亲爱的","牵手","达令")))));
        actionRules.add((new KeywordRule("挥手告别", ActionType.ACTION_BYE, new ArrayList<>(Arrays.asList("拜拜","再见","hi!","我来啦","我来拉","see you","白白")))));
        actionRules.add((new KeywordRule("笑", ActionType.ACTION_SMILE, new ArrayList<>(Arrays.asList("哈哈","嘿嘿","蛤蛤","2333","f001","f002","haha","[jcbgcy]","[jcbgdx]")))));
        actionRules.add((new KeywordRule("吃饱了", ActionType.ACTION_FULL, new ArrayList<>(Arrays.asList("我吃饱","饱死","好饱","胀死","吃撑","饱饱","吃饱了")))));
        actionRules.add((new KeywordRule("高兴", ActionType.ACTION_HAPPY, new ArrayList<>(Arrays.asList("太棒啦","太棒了","太好了","太好啦","f034","yeah","好高兴","嗨皮","happy","好开心")))));
        actionRules.add((new KeywordRule("不舒服", ActionType.ACTION_SICK, new ArrayList<>(Arrays.asList("生病了","痛死","疼死","难受","蛋疼","蛋碎","不舒服","[jcbgt]","[jcbgsb]")))));
        actionRules.add((new KeywordRule("疑问", ActionType.ACTION_WHY, new ArrayList<>(Arrays.asList("为什么","??","？？","啥意思","什么意思","点解","为啥","为毛","咋了","[jcmbyw]")))));
        actionRules.add((new KeywordRule("无语", ActionType.ACTION_SPEECH_LESS, new ArrayList<>(Arrays.asList("无语","shenmegui","。。。","呵呵","无话可说","无言以对","[jcbgsx]","[jcbgp]","[jcbgfe]","[jcbgh]","[jcbgbk]","[jcmbxy]","[jcmbch]")))));
        actionRules.add((new KeywordRule("拒绝", ActionType.ACTION_REFUSE, new ArrayList<>(Arrays.asList("我不要","不要嘛","不可以","no,","no.","no!")))));
        actionRules.add((new KeywordRule("大姨妈", ActionType.ACTION_BIG_AUNT, new ArrayList<>(Arrays.asList("姨妈痛","姨妈来了","我痛经","来m了","肚子痛")))));
        actionRules.add((new KeywordRule("惊讶", ActionType.ACTION_SURPRISE, new ArrayList<>(Arrays.asList("我去,","我去。","我去.","我去！","我去!","[jcbgjy]","[jcbgjk]","[jcmbjk]")))));
        actionRules.add((new KeywordRule("耍赖", ActionType.ACTION_SHAMELESS, new ArrayList<>(Collections.singletonList("我不嘛")))));


        //for getMMEmotionActionTypeInContent
        emotionRules.add((new KeywordRule("生气", ActionType.ACTION_ANGRY, new ArrayList<>(Arrays.asList("哼","气死","我生气","掀桌","滚","生气","发怒","怒","愤怒")))));
        emotionRules.add((new KeywordRule("想念", ActionType.ACTION_MISS, new ArrayList<>(Arrays.asList("想你","挂住你","missu","原谅你","爱你","喜欢你","表白","520")))));
        emotionRules.add((new KeywordRule("抱歉", ActionType.ACTION_SORRY, new ArrayList<>(Arrays.asList("我错了","对不起","抱歉","我错啦","对不住","再也不敢了","原谅我")))));
        emotionRules.add((new KeywordRule("亲对方", ActionType.ACTION_KISS, new ArrayList<>(Arrays.asList("亲亲","爱你","kiss","爱你","么么")))));
        emotionRules.add((new KeywordRule("抱抱", ActionType.ACTION_HUG, new ArrayList<>(Arrays.asList("抱抱","hug","抱一个","抱一抱","抱我","抱你")))));
        emotionRules.add((new KeywordRule("关心", ActionType.ACTION_CARE, new ArrayList<>(Arrays.asList("没事吧","are you ok","还好吗")))));
        emotionRules.add((new KeywordRule("伤心", ActionType.ACTION_SAD, new ArrayList<>(Arrays.asList("难过","伤心","难受","伐开心","心碎","不开心","不高兴","泪奔","哭","大哭","委屈","绝望")))));
        emotionRules.add((new KeywordRule("变狗狗", ActionType.ACTION_DOG, new ArrayList<>(Arrays.asList("老婆大人","汪汪","主人","摇尾巴")))));
        emotionRules.add((new KeywordRule("变猫猫", ActionType.ACTION_CAT, new ArrayList<>(Arrays.asList("好老公","喵喵","老公仔","主人","摇尾巴")))));
        emotionRules.add((new KeywordRule("摸摸", ActionType.ACTION_TOUCH, new ArrayList<>(Arrays.asList("摸摸","摸摸头")))));
        emotionRules.add((new KeywordRule("虐待", ActionType.ACTION_ABUSE, new ArrayList<>(Arrays.asList("打死你","找打","欠扁","欠揍","皮痒","打你")))));
        emotionRules.add((new KeywordRule("困", ActionType.ACTION_TIRED, new ArrayList<>(Arrays.asList("好困","困死","好累","累死","困")))));
        emotionRules.add((new KeywordRule("晚安", ActionType.ACTION_NIGHT, new ArrayList<>(Arrays.asList("晚安","安安","wanan","早抖","好梦","睡觉")))));
        emotionRules.add((new KeywordRule("牵手", ActionType.ACTION_HAND, new ArrayList<>(Arrays.asList("宝贝","亲爱的","达令","牵手")))));
        emotionRules.add((new KeywordRule("挥手告别", ActionType.ACTION_BYE, new ArrayList<>(Arrays.asList("拜拜","再见","hi!","我来拉","我来了","我来啦","see you","白白","嗨","在干吗","哈喽","早安","打招呼","886","你好","大家好","hi")))));
        emotionRules.add((new KeywordRule("笑", ActionType.ACTION_SMILE, new ArrayList<>(Arrays.asList("哈哈","嘿嘿","蛤蛤","2333","haha","开心","哈哈哈","撒花","哭晕","大笑")))));
        emotionRules.add((new KeywordRule("吃饱了", ActionType.ACTION_FULL, new ArrayList<>(Arrays.asList("饱死","好饱","胀死","吃撑","饱饱","我吃饱","吃饱了","饱")))));
        emotionRules.add((new KeywordRule("高兴", ActionType.ACTION_HAPPY, new ArrayList<>(Arrays.asList("太棒啦","太棒了","太好了","太好啦","yeah","好高兴","嗨皮","happy","好开心","耶","开心")))));
        emotionRules.add((new KeywordRule("不舒服", ActionType.ACTION_SICK, new ArrayList<>(Arrays.asList("生病","痛死","疼死","蛋疼","蛋碎","难受","不舒服")))));
        emotionRules.add((new KeywordRule("疑问", ActionType.ACTION_WHY, new ArrayList<>(Arrays.asList("为什么","啥意思","什么意思","点解","为毛","为啥","咋了","疑问","什么")))));
        emotionRules.add((new KeywordRule("无语", ActionType.ACTION_SPEECH_LESS, new ArrayList<>(Arrays.asList("无语","shenmegui","呵呵","无言以对","无话可说","我想静静","抠鼻","汗","嫌弃","鄙视","给跪了","吐血","晕","石化","呵呵哒","醉了")))));
        // Single-character keywords such as "不" match anywhere in the text, so this rule wins
        // whenever that character comes before every other rule's match.
        emotionRules.add((new KeywordRule("拒绝", ActionType.ACTION_REFUSE, new ArrayList<>(Arrays.asList("我不要","不要嘛","不可以","no","不要","不看","NO","不")))));
        emotionRules.add((new KeywordRule("惊讶", ActionType.ACTION_SURPRISE, new ArrayList<>(Arrays.asList("我去","wtf","震惊","惊恐")))));
        emotionRules.add((new KeywordRule("耍赖", ActionType.ACTION_SHAMELESS, new ArrayList<>(Arrays.asList("我不嘛","耍赖")))));
    }

    /**
     * Non-static inner class that bundles a label, the ActionType a lookup returns, and the
     * substrings that select it.
     */
    private class KeywordRule {
        String name;
        ActionType action;
        List<String> keywords;

        KeywordRule(String name, ActionType action, List<String> keywords) {
            this.name = name;
            this.action = action;
            this.keywords = keywords;
        }
    }
}
