/*
 * Picks a short line for the pet to say and shows it through Pet.petSetNormalMessage. Lines come
 * from two static lists that are built on first use: one serves the action code "feed", the other
 * serves every other code. Each list is filled with one of two word sets, chosen by
 * PetManager.petIsCat for the current user's person id. Pets below level 4 never talk, and idle
 * talk happens only when a random roll allows it, so most idle calls show nothing.
 */
package com.obvilor.minius.petcat.pettalking;

import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.cocos2dx.pet.Pet;
import com.obvilor.minius.petcat.PetManager;
import com.obvilor.service.petcat.PetCatService;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PetCatTalkingManager {
    private static PetCatTalkingManager instance = null;

    private PetCatTalkingManager(){
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PetCatTalkingManager getInstance(){
        if(null == instance){
            instance = new PetCatTalkingManager();
        }

        return instance;
    }

    // 喂食语 + 普通动作语
    private static List<String> feedWords = null;
    /**
     * Both lists stay null until their first pick and are never rebuilt, so the cat check made at
     * build time decides the wording for the rest of the process.
     */
    private static List<String> idleWords = null;

    public static void showRandomTalking(String actionCode) {
        int petCurLev = PetCatService.getPetCatCurLev();
        // Levels 0 through 3 return before any word is picked; level 4 and above go on.
        if (petCurLev < 4)
            return;

        String word = getTalkingWordByActionCode(actionCode);
        // pickIdleWord returns an empty word when its roll skips talking, and in that case nothing
        // is shown.
        if (TextUtils.equals(word, ""))
            return;

        Pet.petSetNormalMessage(word, 5);
    }

    public static String getTalkingWordByActionCode(String actionCode) {
        String word;

        // Only the exact code "feed" uses the feed words; any other code, including null, falls
        // through to the idle words.
        if (TextUtils.equals(actionCode, "feed")){
            word = pickFeedWord();
        } else {
            word = pickIdleWord();
        }

        return word;
    }

    // action word
    private static String pickFeedWord() {
        // init
        if (null == feedWords) {
            // Needs GlobalApp.getUserProfile() to return a profile on the first call, because it
            // supplies the person id.
            boolean isCat = PetManager.petIsCat(GlobalApp.gMainActivity, GlobalApp.getUserProfile().getPersonId());
            // Each branch builds 17 feed entries, so the pick below always has a non-empty list.
            if (isCat) {
                feedWords = new ArrayList<String>();
                feedWords.add("好饱...");
                feedWords.add("好好吃");
                feedWords.add("吃撑了");
                feedWords.add("这条鱼有点咸");
                feedWords.add("好美味");
                feedWords.add("主人最好了");
                feedWords.add("谢谢主人");
                feedWords.add("你最好了");
                feedWords.add("偶是重口味的猫");
                feedWords.add("好好吃，我还要");
                feedWords.add("打饱嗝了...");
                feedWords.add("肚子饱饱的真舒服");
                feedWords.add("今天没有昨天吃的饱");
                feedWords.add("偶还要");
                feedWords.add("蛮好吃的");
                feedWords.add("好吃");
                feedWords.add("喵~");
            } else {
                feedWords = new ArrayList<String>();
                feedWords.add("好饱...");
                feedWords.add("好好吃");
                feedWords.add("吃撑了");
                feedWords.add("这骨头有点硬");
                feedWords.add("好美味");
                feedWords.add("主人最好了");
                feedWords.add("谢谢主人");
                feedWords.add("你最好了");
                feedWords.add("偶是重口味的汪");
                feedWords.add("好好吃，我还要");
                feedWords.add("打饱嗝了...");
                feedWords.add("肚子饱饱的真舒服");
                feedWords.add("今天没有昨天吃的饱");
                feedWords.add("偶还要");
                feedWords.add("蛮好吃的");
                feedWords.add("好吃");
                feedWords.add("汪~");
            }
        }

        // pick
        Random random = new Random(PiggyDate.getLongInMilliSeconds());
        // nextInt(17) gives an index from 0 to 16 into the 17 feed entries.
        int pos = random.nextInt(feedWords.size());
        String word = feedWords.get(pos);
        return word;
    }

    // action word
    private static String pickIdleWord() {
        // Stays empty unless the roll below allows talking.
        String word = "";

        Random random = new Random(PiggyDate.getLongInMilliSeconds());
        // nextInt(5) returns 0 to 4, and only 0 leads to talk, about one call in five. The same
        // Random then picks the word, so both draws come from one seed.
        int isTalk = random.nextInt(5);
        if (0 == isTalk) {
            // init
            if (null == idleWords) {
                // The idle list is built only on a call whose roll is 0, so it can stay null
                // across many silent calls.
                boolean isCat = PetManager.petIsCat(GlobalApp.gMainActivity, GlobalApp.getUserProfile().getPersonId());
                if (isCat) {
                    // Each branch adds 36 idle entries.
                    idleWords = new ArrayList<String>();
                    idleWords.add("喵......");
                    idleWords.add("好舒服");
                    idleWords.add("喵～");
                    idleWords.add("喵喵");
                    idleWords.add("汪！");
                    idleWords.add("喵呜");
                    idleWords.add("再来一次");
                    idleWords.add("不要停");
                    idleWords.add("再来一下");
                    idleWords.add("好好玩");
                    idleWords.add("偶还要");
                    idleWords.add("再玩一次");
                    idleWords.add("meow~");
                    idleWords.add("love me like you do");
                    idleWords.add("今天不舒服...");
                    idleWords.add("别碰俺（嘴上说不要...）");
                    idleWords.add("抱我");
                    idleWords.add("再看，再看我就把你吃掉");
                    idleWords.add("今天天气真好");
                    idleWords.add("如果我是一只喵~");
                    idleWords.add("祝你们幸福");
                    idleWords.add("今天吃什么呢？");
                    idleWords.add("要好好在一起");
                    idleWords.add("爱是恒久忍耐");
                    idleWords.add("你喜欢我咩？");
                    idleWords.add("我的小名是...喵");
                    idleWords.add("你认识桌上那只小猪吗？");
                    idleWords.add("常来和我玩");
                    idleWords.add("很高兴认识你们");
                    idleWords.add("愿我此生永远陪伴你们");
                    idleWords.add("在一起，一辈子");
                    idleWords.add("你们是世界上最幸福的");
                    idleWords.add("我的大名是...喵");
                    idleWords.add("再来~");
                    idleWords.add("还要~");
                    idleWords.add("哇哦");
                } else {
                    idleWords = new ArrayList<String>();
                    idleWords.add("汪......");
                    idleWords.add("好舒服");
                    idleWords.add("汪～");
                    idleWords.add("汪汪");
                    idleWords.add("喵！");
                    idleWords.add("汪呜");
                    idleWords.add("再来一次");
                    idleWords.add("不要停");
                    idleWords.add("再来一下");
                    idleWords.add("好好玩");
                    idleWords.add("偶还要");
                    idleWords.add("再玩一次");
                    idleWords.add("meow~");
                    idleWords.add("love me like you do");
                    idleWords.add("今天不舒服...");
                    idleWords.add("别碰俺（嘴上说不要...）");
                    idleWords.add("抱我");
                    idleWords.add("再看，再看我就把你吃掉");
                    idleWords.add("今天天气真好");
                    idleWords.add("如果我是一只汪~");
                    idleWords.add("祝你们幸福");
                    idleWords.add("今天吃什么呢？");
                    idleWords.add("要好好在一起");
                    idleWords.add("爱是恒久忍耐");
                    idleWords.add("你喜欢我咩？");
                    idleWords.add("我的小名是...汪");
                    idleWords.add("你认识桌上那只小猪吗？");
                    idleWords.add("常来和我玩");
                    idleWords.add("很高兴认识你们");
                    idleWords.add("愿我此生永远陪伴你们");
                    idleWords.add("在一起，一辈子");
                    idleWords.add("你们是世界上最幸福的");
                    idleWords.add("我的大名是...汪");
                    idleWords.add("再来~");
                    idleWords.add("还要~");
                    idleWords.add("哇哦");
                }
            }

            // pick
            int pos = random.nextInt(idleWords.size());
            word = idleWords.get(pos);
        }

        return word;
    }
}
