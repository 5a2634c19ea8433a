/*
 * Maps app actions to Umeng event-ID strings and reports them through MobclickAgent.onEvent. Each
 * nested enum groups the IDs for one feature area and returns its ID from toString. A matching
 * upload method on the lazily created shared instance checks the context and the value for null,
 * then hands the ID string to the private sendEvent, which checks again before calling the SDK. A
 * few upload methods take a raw string instead, sending it as given or after a fixed prefix, so
 * callers can report IDs that no enum lists. The class keeps no state besides the singleton
 * reference.
 */
package com.obvilor.utils.umengsocial;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengStatistics {

    /**
     * Shared object, assigned only inside getInstance and created on its first call; the class has
     * no other fields, so every caller shares the same stateless reporter.
     */
    private static UmengStatistics instance = null;

    /**
     * Suffix meant for uploadWebGameEvent, which prepends WebGameEvent_, so passing this constant
     * reports the ID WebGameEvent_enterGameCenter.
     */
    public static final String WebGameEvent_enterGameCenter = "enterGameCenter";

    /**
     * Each constant carries the string that is actually reported. Renaming a constant changes
     * nothing on the analytics side, but editing its string changes the eventID passed to onEvent,
     * so reports arrive under a different ID.
     */
    public enum ActionEvent{

        //竞技宝具点击 友善
        EAT("ActionEvent_eat"),
        DOG("ActionEvent_dog"),
        SLEEP("ActionEvent_sleep"),
        STUDY("ActionEvent_study"),

        //竞技宝具点击 生气
        ANGRY("ActionEvent_angry"),
        MISS("ActionEvent_miss"),
        SAD("ActionEvent_sad"),
        SORRY("ActionEvent_sorry"),

        //竞技宝具点击 爱护
        WASH_BOARD("ActionEvent_washboard"),
        SHOWER("ActionEvent_shower"),
        WAKE_UP("ActionEvent_wakeup"),
        HUG("ActionEvent_hug"),

        //竞技宝具点击 调戏
        KISS("ActionEvent_kiss"),
        SEX("ActionEvent_sex"),
        TOUCH_HEAD("ActionEvent_touchHead"),
        PINCH_FACE("ActionEvent_pinchFace"),
        ABUSE("ActionEvent_abuse"),
        HAPPY("ActionEvent_happy"),
        SICK("ActionEvent_sick"),

        HAND_IN_HAND("ActionEvent_handInHand"),
        SHAMELESS("ActionEvent_shameless"),
        STAND_HUG("ActionEvent_standHug");
        /**
         * ID sent to Umeng; assigned once by the constructor and not changed anywhere else in this
         * class.
         */
        private String eventName;
        ActionEvent(String eventName){
            this.eventName = eventName;
        }
        /**
         * Overridden so upload methods can pass the constant's toString straight to sendEvent.
         * name() still returns the Java identifier, such as EAT rather than ActionEvent_eat, so
         * code building IDs by hand must use toString.
         */
        public String toString(){
            return eventName;
        }
    }

    /**
     * Private, so only code inside this class can name it; its single constant is sent through
     * sendEnumEvent.
     */
    private enum TaskEvent{
        SHOW_LOVE("TaskEvent_showLove");

        private String eventName;

        TaskEvent(String name){
            this.eventName = name;
        }

        public String toString() {
            return eventName;
        }
    }

    /**
     * SHOW_LOVE here sends MenuClickEvent_showLove, while TaskEvent.SHOW_LOVE sends
     * TaskEvent_showLove. The two are kept apart because the reported string, not the constant
     * name, identifies the event.
     */
    public enum MenuClickEvent{
        SHOP("MenuClickEvent_shop"),
        ACHIEVEMENT("MenuClickEvent_achievement"),
        SHOW_LOVE("MenuClickEvent_showLove"),
        EVALUATE("MenuClickEvent_evaluate");

        private String eventName;

        MenuClickEvent(String name){
            this.eventName = name;
        }

        public String toString() {
            return eventName;
        }
    }

    public enum ShareEvent{
        WEIXIN("ShareEvent_weixin"),
        SINAWEIBO("ShareEvent_sinaWeibo"),
        QQCIRCLE("ShareEvent_qqCircle");

        private String eventName;

        ShareEvent(String name){
            this.eventName = name;
        }

        public String toString() {
            return eventName;
        }
    }

    /**
     * Mixes screen-appearance IDs with the ViewAppear_ prefix and the RegisterEvent_register
     * action in one enum. All of them go out through uploadRegisterEvent, which does not look at
     * the prefix.
     */
    public enum RegisterEvent{
        VIEW_APPEAR_CHOOSE("ViewAppear_choose"),
        VIEW_APPEAR_LOGIN("ViewAppear_login"),
        VIEW_APPEAR_REGISTER("ViewAppear_register"),
        REGISTER_EVENT_REGISTER("RegisterEvent_register"),
        VIEW_APPEAR_PET_CHARACTER("ViewAppear_petCharacter"),
        VIEW_APPEAR_MAIN("ViewAppear_main");

        private String eventName;

        RegisterEvent(String name){
            this.eventName = name;
        }

        public String toString() {
            return eventName;
        }
    }

    public enum ForgetPasswordEvent{

        FORGET_PASSWORD_EVENT("ForgetPasswordEvent");

        private String eventName;

        ForgetPasswordEvent(String name){
            this.eventName = name;
        }

        public String toString() {
            return eventName;
        }
    }

    /**
     * Besides the skill IDs, this enum carries the PetCatActionEvent_lev IDs for levels 2, 5, 8
     * and 11. uploadPetCatSkillEvent reports whichever constant it is given and makes no
     * distinction between the two prefixes.
     */
    public enum PetCatSkillEvent{
        PET_CAT_SKILL_EVENT_BUY_LIGHT("PetCatSkillEvent_buyLight"),
        PET_CAT_SKILL_EVENT_BACK_HOME("PetCatSkillEvent_backHome"),
        PET_CAT_SKILL_EVENT_MESSAGE("PetCatSkillEvent_message"),
        PET_CAT_SKILL_EVENT_EMOTION("PetCatSkillEvent_emotion"),
        PET_CAT_SKILL_EVENT_TALKING("PetCatSkillEvent_talking"),
        PET_CAT_SKILL_EVENT_ATMOSPHER("PetCatSkillEvent_atmospher"),
        PET_CAT_SKILL_EVENT_PK("PetCatSkillEvent_pk"),
        PET_CAT_SKILL_EVENT_CLOTHES("PetCatSkillEvent_clothes"),
        PET_CAT_SKILL_EVENT_PRESENT("PetCatSkillEvent_present"),
        PET_CAT_ACTION_EVENT_LEV_2("PetCatActionEvent_lev2"),
        PET_CAT_ACTION_EVENT_LEV_5("PetCatActionEvent_lev5"),
        PET_CAT_ACTION_EVENT_LEV_8("PetCatActionEvent_lev8"),
        PET_CAT_ACTION_EVENT_LEV_11("PetCatActionEvent_lev11");

        private String eventName;
        PetCatSkillEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    public enum SweetnessEvent{
        CHARACTER_PRIVILEGE_EVENT_GIFTBAG("CharacterPrivilegeEvent_GiftBag"),
        CHARACTER_PRIVILEGE_EVENT_MEMORY("CharacterPrivilegeEvent_Memory"),
        CHARACTER_PRIVILEGE_EVENT_LOVERMODEL("CharacterPrivilegeEvent_LoverModel"),
        CHARACTER_PRIVILEGE_EVENT_VIP("CharacterPrivilegeEvent_Vip"),

        REDBOOK_EVENT_CLICKCAMERA("RedBookEvent_ClickCamera"),
        REDBOOK_EVENT_SAVEGROUPPHOTO("RedBookEvent_SaveGroupPhoto"),
        REDBOOK_EVENT_SHAREGROUPPHOTO("RedBookEvent_ShareGroupPhoto"),
        REDBOOK_EVENT_UPLOADGROUPPHOTO("RedBookEvent_UploadGroupPhoto");

        private String eventName;
        SweetnessEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    /**
     * GUEST_EVENT_inputAccount reports RegisterEvent_inputAccount, so it is counted under a
     * RegisterEvent_ ID even though it is sent through uploadGuestMode.
     */
    public enum GuestModeEvent{
        GUEST_EVENT_VIEW_APPEAR_INTRODUCE("ViewAppear_introduce"),
        GUEST_EVENT_inputAccount("RegisterEvent_inputAccount"),
        GUEST_EVENT_guideMode("GuestEvent_guestMode"),
        GUEST_EVENT_guestModeMale("GuestEvent_guestModeMale"),
        GUEST_EVENT_guestModeFemale("GuestEvent_guestModeFemale");

        private String eventName;
        GuestModeEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    /**
     * The string is what is sent, character for character: GUEST_EVENT_GoFemaleGuest reports
     * GuestEvent_GoFemalGuest exactly as written, so lookups on the analytics side must use that
     * spelling.
     */
    public enum NewGuestEvent{
        GUEST_EVENT_GoMaleGuest("GuestEvent_GoMaleGuest"),
        GUEST_EVENT_GoFemaleGuest("GuestEvent_GoFemalGuest"),
        GUEST_EVENT_GoGuestMode("GuestEvent_GoGuestMode"),
        GUEST_EVENT_GoMaleRegister("GuestEvent_GoMaleRegister"),
        GUEST_EVENT_GoFemaleRegister("GuestEvent_GoFemaleRegister");

        private String eventName;
        NewGuestEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    /**
     * These IDs share the ActivityEvent_ prefix with FestivalActivityEvent, but every full string
     * differs, so reports from the two enums never land on the same ID.
     */
    public enum SpecialEvent{
        SPECIAL_EVENT_CLICK("ActivityEvent_click"),
        SPECIAL_EVENT_SHARE("ActivityEvent_shareClick");

        private String eventName;
        SpecialEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    public enum SeasideTownEvent{
        MAP_INTO_EVENT_cloth("MapintoEvent_cloth"),
        MAP_INTO_EVENT_furniture("MapintoEvent_furniture"),
        MAP_INTO_EVENT_chat("MapintoEvent_chat"),
        MAP_INTO_EVENT_store("MapintoEvent_store"),
        MAP_INTO_EVENT_community("MapintoEvent_community");

        private String eventName;
        SeasideTownEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    /**
     * Covers forum entry, posting, commenting, sensitive-word results, tab switches and a few
     * other actions. uploadBBSEvent sends these fixed IDs, while uploadBBSEnterForumEvent builds
     * entry IDs from a runtime suffix.
     */
    public enum BBSEvent{
        BBS_EVENT_enterFromMap("BBSEvent_enterFromMap"),
        BBS_EVENT_enterFromLivingRoom("BBSEvent_enterFromLivingRoom"),
        BBS_EVENT_enterHelpForum("BBSEvent_enterHelpForum"),
        BBS_EVENT_enterSkillForum("BBSEvent_enterSkillForum"),
        BBS_EVENT_enterDailyForum("BBSEvent_enterDailyForum"),

        BBS_EVENT_clickPostButton("BBSEvent_clickPostButton"),
        BBS_EVENT_postFailedForTimeLimit("BBSEvent_postFailedForTimeLimit"),
        BBS_EVENT_postOrCommentUnderRequiredLevel("BBSEvent_postOrCommentUnderRequiredLevel"),
        BBS_EVENT_sendPostSucceed("BBSEvent_sendPostSucceed"),

        BBS_EVENT_sendCommentSucceed("BBSEvent_sendCommentSucceed"),
        BBS_EVENT_sendSubCommentSucceed("BBSEvent_sendSubCommentSucceed"),
        BBS_EVENT_sendPostFailedWithSensitiveWords("BBSEvent_sendPostFailedWithSensitiveWords"),
        BBS_EVENT_sendPostWithSensitiveWords("BBSEvent_sendPostWithSensitiveWords"),

        BBS_EVENT_sendCommentFailedWithSensitiveWords("BBSEvent_sendCommentFailedWithSensitiveWords"),
        BBS_EVENT_sendCommentWithSensitiveWords("BBSEvent_sendCommentWithSensitiveWords"),

        BBS_EVENT_switchToNewPostPage("BBSEvent_switchToNewPostPage"),
        BBS_EVENT_switchToHotPostPage("BBSEvent_switchToHotPostPage"),
        /**
         * The constant name and the ID differ here: this reports BBSEvent_collectionPost, and
         * BBS_EVENT_shareSucc below reports BBSEvent_share.
         */
        BBS_EVENT_collectPost("BBSEvent_collectionPost"),
        BBS_EVENT_shareSucc("BBSEvent_share"),

        BBS_EVENT_anonymous("BBSEvent_anonymous"),
        BBS_EVENT_enterIndexPageBanner("BBSEvent_enterIndexPageBanner"),
        BBS_EVENT_atPartner("BBSEvent_atPartner");

        private String eventName;
        BBSEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    /**
     * PET_EVENT_saveClothing reports PetEvent_saveClothing, the same string as
     * Event_3_7_0.PetEvent_saveClothing, so Umeng counts calls made with either constant as one
     * event.
     */
    public enum PetEvent{
        PET_EVENT_catAdoptSucc("PetEvent_catAdoptSucc"),
        PET_EVENT_dogAdoptSucc("PetEvent_dogAdoptSucc"),
        PET_EVENT_saveClothing("PetEvent_saveClothing"),
        PET_EVENT_toCloakRoom("PetEvent_toCloakRoom"),
        PET_EVENT_toCloakRoomMall("PetEvent_toCloakRoomMall"),
        PET_EVENT_toNewAdoptView("PetEvent_toNewAdoptView"),
        PET_EVENT_toOldAdoptView("PetEvent_toOldAdoptView");

        private String eventName;
        PetEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }


    /**
     * The ChatActionEmotionEvent_ prefix keeps these IDs distinct from similar ActionEvent IDs.
     * For example, ACTION_EMOTION_sad sends ChatActionEmotionEvent_sad, while ActionEvent.SAD
     * sends ActionEvent_sad.
     */
    public enum ChatActionEmotionEvent{
        ACTION_EMOTION_kiss("ChatActionEmotionEvent_kiss"),
        ACTION_EMOTION_touch("ChatActionEmotionEvent_touch"),
        ACTION_EMOTION_hug("ChatActionEmotionEvent_hug"),
        ACTION_EMOTION_full("ChatActionEmotionEvent_full"),
        ACTION_EMOTION_smile("ChatActionEmotionEvent_smile"),
        ACTION_EMOTION_sad("ChatActionEmotionEvent_sad"),
        ACTION_EMOTION_night("ChatActionEmotionEvent_night"),
        ACTION_EMOTION_hi("ChatActionEmotionEvent_hi"),
        ACTION_EMOTION_shameless("ChatActionEmotionEvent_shameless"),
        ACTION_EMOTION_refuse("ChatActionEmotionEvent_refuse"),
        ACTION_EMOTION_sorry("ChatActionEmotionEvent_sorry"),
        ACTION_EMOTION_sick("ChatActionEmotionEvent_sick"),
        ACTION_EMOTION_angry("ChatActionEmotionEvent_angry"),
        ACTION_EMOTION_tired("ChatActionEmotionEvent_tired"),
        ACTION_EMOTION_why("ChatActionEmotionEvent_why"),
        ACTION_EMOTION_speechless("ChatActionEmotionEvent_speechless");

        private String eventName;
        ChatActionEmotionEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    /**
     * The two recharge IDs differ only in their payment suffix, so each recharge path is counted
     * separately from the other and from the candy exchange.
     */
    public enum CurrencyEvent{
        CURRENCY_EVENT_exchangeCandy("CurrencyEvent_exchangeCandy"),
        CURRENCY_EVENT_rechargeDiamondAliPay("CurrencyEvent_rechargeDiamondAliPay"),
        CURRENCY_EVENT_rechargeDiamondWX("CurrencyEvent_rechargeDiamondWX");

        private String eventName;
        CurrencyEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    public enum NeighborEvent{
        NeighborEvent_Map2_buyHouse("NeighborEvent_Map2_buyHouse"),

        NeighborEvent_Map2_garden("NeighborEvent_Map2_garden"),

        NeighborEvent_Map2_closeaccess("NeighborEvent_Map2_closeaccess"),

        NeighborEvent_Map2_shareSNS("NeighborEvent_Map2_shareSNS");

        private String eventName;
        NeighborEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    public enum FestivalActivityEvent{

        ActivityEvent_clickEnteranceButton("ActivityEvent_clickEnteranceButton"),

        ActivityEvent_clickCancel("ActivityEvent_clickCancel"),

        ActivityEvent_clickJoinActivity("ActivityEvent_clickJoinActivity"),

        ActivityEvent_shareActivity("ActivityEvent_shareActivity");

        private String eventName;
        FestivalActivityEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    /**
     * Onboarding steps with the GuideEvent_ prefix. NewUserGuideEvent2 uses GuideEvent2_ and has
     * its own upload method, so the two guide flows are counted apart even for a step both have,
     * such as login.
     */
    public enum NewUserGuideEvent{

        GuideEvent_login("GuideEvent_login"),

        GuideEvent_enterlivingroom("GuideEvent_enterlivingroom"),

        GuideEvent_clickbalcony("GuideEvent_clickbalcony"),

        GuideEvent_onthebalcony("GuideEvent_onthebalcony"),

        GuideEvent_gooutside("GuideEvent_gooutside");

        private String eventName;
        NewUserGuideEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    public enum NewUserGuideEvent2{

        GuideEvent2_login("GuideEvent2_login"),

        GuideEvent2_clickBalconyTask("GuideEvent2_clickBalconyTask"),

        GuideEvent2_ontheBalcony("GuideEvent2_ontheBalcony"),

        GuideEvent2_goOutside("GuideEvent2_goOutside");

        private String eventName;
        NewUserGuideEvent2(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    /**
     * uploadEBSEvent takes a String rather than this enum, so a caller passes a constant's
     * toString(). For example, EBSEvent_clickCategory_ yields EBSEvent_clickCategory, without the
     * trailing underscore.
     */
    public  enum EBSEvent{
        EBSEvent_clickRecommandStrategy( "EBSEvent_clickRecommandStrategy"),
        EBSEvent_enterFromMenu("EBSEvent_enterFromMenu"),
        EBSEvent_enterFromSeasideTown("EBSEvent_enterFromSeasideTown"),
        EBSEvent_clickBanner("EBSEvent_clickBanner"),
        EBSEvent_clickCategory_("EBSEvent_clickCategory");
        private String eventName;
        EBSEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    /**
     * The constant names start with ChatDrawPicEvent_, but the reported IDs start with ChatEvent_.
     * For example, ChatDrawPicEvent_duudleClicksend sends ChatEvent_duudleClickSend, with a
     * capital S.
     */
    public enum ChatDrawPicEvent{
        ChatDrawPicEvent_duudleClick("ChatEvent_duudleClick"),
        ChatDrawPicEvent_duudleClicksend("ChatEvent_duudleClickSend"),
        ChatDrawPicEvent_duudlechange("ChatEvent_duudleChange");
        private String eventName;
        ChatDrawPicEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    /**
     * Single and ten-pull draws, and their repeats, each have their own ID, so a repeat draw is
     * never counted with the first one.
     */
    public enum GashaponEvent{
        GashaponEvent_enterFromMap("GashaponEvent_enterFromMap"),

        GashaponEvent_extractOne("GashaponEvent_extractOne"),

        GashaponEvent_extractOneAgain("GashaponEvent_extractOneAgain"),

        GashaponEvent_extractTen("GashaponEvent_extractTen"),

        GashaponEvent_extractTenAgain("GashaponEvent_extractTenAgain"),

        GashaponEvent_clickPoster("GashaponEvent_clickPoster");

        private String eventName;
        GashaponEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    /**
     * The constant names use PetFightGameEvent_, but the IDs use the PetfightEvent_ prefix with
     * mixed casing. uploadPetFightGameCocosEvent sends free-form strings instead of these
     * constants.
     */
    public enum PetFightGameEvent{
        PetFightGameEvent_intoFromMap("PetfightEvent_intofromMap"),
        PetFightGameEvent_intoFromPet("PetfightEvent_intofromPet"),
        PetFightGameEvent_intoFromActivity("PetfightEvent_intoFromActivity"),
        PetFightGameEvent_levelLimit  ("PetfightEvent_levelLimit");

        private String eventName;
        PetFightGameEvent(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    // 3.7.0迭代事件集合
    public enum Event_3_7_0{
        /**
         * These IDs reuse the ChatEvent_, GashaponEvent_, BBSEvent_ and PetEvent_ prefixes from
         * the feature enums but are distinct strings, except PetEvent_saveClothing below, which
         * equals PetEvent.PET_EVENT_saveClothing's ID.
         */
        ChatEvent_enterChatFromRoom("ChatEvent_enterChatFromRoom"),
        ChatEvent_enterChatFromrooftop("ChatEvent_enterChatFromrooftop"),
        GashaponEvent_enterFrombutton("GashaponEvent_enterFrombutton"),
        BBSEvent_enterFromRoom("BBSEvent_enterFromRoom"),
        PetEvent_enterShopFromCloakRoom("PetEvent_enterShopFromCloakRoom"),
        PetEvent_enterShopFromMap("PetEvent_enterShopFromMap"),
        PetEvent_successBuyClothings("PetEvent_successBuyClothings"),
        PetEvent_saveClothing("PetEvent_saveClothing"),
        PetEvent_HuntTreasure("PetEvent_HuntTreasure") ,
        PetEvent_stopHuntTreasure("PetEvent_stopHuntTreasure") ,
        PetEvent_SuccessHuntTreasure("PetEvent_SuccessHuntTreasure") ,

        DressingEvent_enterShopFromCloakRoom("DressingEvent_enterShopFromCloakRoom"),
        DressingEvent_enterCloakRoom("DressingEvent_enterCloakRoom"),
        DressingEvent_saveDressing("DressingEvent_saveDressing"),
        DressingEvent_successBuyClothings("DressingEvent_successBuyClothings"),
        HouseEvent_enterShopFromCloakRoom("HouseEvent_enterShopFromCloakRoom"),
        HouseEvent_enterShopFromMap("HouseEvent_enterShopFromMap"),
        HouseEvent_enterMyHouse("HouseEvent_enterMyHouse"),
        HouseEvent_saveDecoration("HouseEvent_saveDecoration"),
        HouseEvent_successBuyhouse("HouseEvent_successBuyhouse"),
        /**
         * Unlike the other IDs in this enum, this one starts with a lowercase letter, the same as
         * the furniture IDs in Event_3_8_0.
         */
        furnitureEvent_successBuyFurniture("furnitureEvent_successBuyFurniture");
        private String eventName;
        Event_3_7_0(String name){
            this.eventName = name;
        }
        public String toString() {
            return eventName;
        }
    }

    //3.8.0迭代事件集合
    public  enum Event_3_8_0{
        //地图
        MapEvent_enterMap("mapEvent_enterMap"),
        //相册
        AlbumEvent_enterAlbum("albumEvent_enterAlbum"),
        //日记
        DiaryEvent_enterDiary("diaryEvent_enterDiary"),
        /**
         * Every ID in this enum starts with a lowercase letter, while the constant names start
         * with a capital, so name() never matches the string that is sent.
         */
        DiaryEvent_clickNewDiary("diaryEvent_clickNewDiary"),
        DiaryEvent_saveNewDiary("diaryEvent_saveNewDiary"),
        DiaryEvent_changeDiary("diaryEvent_changeDiary"),
        DiaryEvent_deleteDiary("diaryEvent_deleteDiary"),
        //天气
        WeatherEvent_enterWeather("weatherEvent_enterWeather"),
        //小日历
        CalendarEvent_enterCalendar("calendarEvent_enterCalendar"),
        CalendarEvent_clickNewCalendar("calendarEvent_clickNewCalendar"),
        CalendarEvent_saveNewCalendar("calendarEvent_saveNewCalendar"),
        CalendarEvent_changeCalendar("calendarEvent_changeCalendar"),
        CalendarEvent_deleteCalendar("calendarEvent_deleteCalendar"),

        //邻居
        NeighborEvent_clickMenuNeighbor("neighbourEvent_clickMenuNeighbour"),
        NeighborEvent_searchNeighNum("neighbourEvent_searchNeighNum"),
        NeighborEvent_acceptInvitation("neighbourEvent_acceptInvitation"),
        NeighborEvent_deleteInvitation("neighbourEvent_deleteInvitation"),
        NeighborEvent_deleteMyNeigh("neighbourEvent_deleteMyNeigh"),
        NeighborEvent_deleteDynamic("neighbourEvent_deleteDynamic"),
        NeighborEvent_randomVisitFromMap("neighbourEvent_randomVisitFromMap"),
        NeighborEvent_visitFromMyNeigh("neighbourEvent_visitFromMyNeigh"),
        NeighborEvent_visitFromInvitation("neighbourEvent_visitFromInvitation"),
        NeighborEvent_randomVisitFromNeigh("neighbourEvent_randomVisitFromNeigh"),
        NeighborEvent_clickReturnOnNeigh("neighbourEvent_clickReturnOnNeigh"),
        /**
         * Reports neighbourEvernt_clickOutdoorOnNeigh exactly as written, a different prefix from
         * its neighbours in this group.
         */
        NeighborEvent_clickOutdoorOnNeigh("neighbourEvernt_clickOutdoorOnNeigh"),

        //菜单
        MenuEvent_clickWe("menuEvent_clickWe"),
        MenuEvent_clickHomeInformation("menuEvent_clickHomeInformation"),
        /**
         * Reports meneEvent_clickPet exactly as written, unlike the menuEvent_ prefix of the two
         * constants above.
         */
        MenuEvent_clickPet("meneEvent_clickPet"),

        //购买、充值
        Recharge_clickFromMenu ("recharge_clickFromMenu"),
        Recharge_clickMoneyBox ("recharge_clickMoneyBox"),
        Recharge_clickDiamondFromShop("recharge_clickDiamondFromShop"),
        Recharge_clickCandyFromShop("recharge_clickCandyFromShop"),
        Recharge_candyNotEnough("recharge_candyNotEnough"),
        Recharge_diamondNotEnough("recharge_diamondNotEnough"),
        Recharge_candyFromNotEnough("recharge_candyFromNotEnough"),
        Recharge_diamondFromNotEnough("recharge_diamondFromNotEnough"),

        //菜单设置
        MenuSetting_setGraphicalPassword ("menuSetting_setGraphicalPassword"),
        MenuSetting_closeGraphicalPassword("menuSetting_closeGraphicalPassword"),

        //任务、签到、成就
        TaskEvent_clickTask("taskEvent_clickTask"),
        TaskEvent_clickSignin("taskEvent_clickSignin"),
        TaskEvent_clickAchievement("taskEvent_clickAchievement"),

        //家私事件
        FurnitureEvent_enterHouseCloakRoom("furnitureEvent_enterHouseCloakRoom"),
        /**
         * The Roof constants report Balcony IDs. This one sends
         * furnitureEvent_enterBalconyCloakRoom, and the Roof save and quick-dress constants below
         * follow the same pattern; the DressSucc constants send DecorationSucc and QuickdressSucc
         * strings.
         */
        FurnitureEvent_enterRoofCloakRoom("furnitureEvent_enterBalconyCloakRoom"),
        FurnitureEvent_saveHouseDressSucc("furnitureEvent_saveHouseDecorationSucc"),
        FurnitureEvent_saveRoofDressSucc("furnitureEvent_saveBalconyDecorationSucc"),
        FurnitureEvent_sampleHouseQuickDressSucc("furnitureEvent_sampleHouseQuickdressSucc"),
        FurnitureEvent_sampleRoofQuickDressSucc("furnitureEvent_sampleBalconyQuickdressSucc");
        private String eventName;
        Event_3_8_0(String name){
            this.eventName = name;
        }
        public String toString(){
            return eventName;
        }
    }

    /**
     * Lowercase tv_ IDs, separate from the TVEvent_ IDs in Event_3_9_0, so the enum a caller picks
     * decides which ID a report is counted under.
     */
    public enum TvEvent
    {
        Tv_startplay("tv_startplay"),
        Tv_successplay("tv_successplay"),
        Tv_successaward("tv_successaward"),
        Tv_closeplay("tv_closeplay");
        private String eventName;
        TvEvent(String name){
            this.eventName = name;
        }
        public String toString(){
            return eventName;
        }
    }

    /**
     * 3.9.0迭代事件集合
     */
    public enum Event_3_9_0{


        //居家事件
        ActionEvent_work("ActionEvent_work"),//工作
        /**
         * Here each ID equals its constant name, so name() and toString() happen to agree. The
         * upload method still uses toString, and that should stay the rule.
         */
        ActionEvent_entertainment("ActionEvent_entertainment"), //娱乐休闲

        //电视事件
        //家园
        TVEvent_clickTV("TVEvent_clickTV"),   //点击电视
        TVEvent_clickWatchTV("TVEvent_clickWatchTV"),  // 点击一起看电视
        TVEvent_clickAbandonWatchTV("TVEvent_clickAbandonWatchTV"), //弹窗点击放弃结束看电视
        TVEvent_successWatchTV("TVEvent_successWatchTV"), //看电视成功完成并获得奖励

        /**
         * These mirror the four home TV IDs above with a neighbour prefix, so watching in one's
         * own home and in another player's home are counted separately.
         */
        TVEvent_neighbourClickTV("TVEvent_neighbourClickTV"), //点击他人的电视
        TVEvent_neighbourClickWatchTV("TVEvent_neighbourClickWatchTV"), // 他人家点击一起看电视
        TVEvent_neighbourClickAbandonWatchTV("TVEvent_neighbourClickAbandonWatchTV"),//他人家弹窗点击放弃结束看电视
        TVEvent_neighbourSuccessWatchTV("TVEvent_neighbourSuccessWatchTV") //他人家看电视成功完成

        ;



        private String eventName;
        Event_3_9_0(String name){
            this.eventName = name;
        }
        public String toString(){
            return eventName;
        }
    }

    /**
     * Creates the object on first use. Because the method is static synchronized, it locks on the
     * class, so two threads calling at once cannot both see null and build two instances.
     */
    static public synchronized UmengStatistics getInstance(){
        if (null==instance){
            instance = new UmengStatistics();
        }
        return instance;
    }

    /**
     * A null context or null constant is dropped silently: nothing is sent and nothing is thrown,
     * so a lost report shows up only as a missing count.
     */
    public void uploadActionEvent(Context context,ActionEvent actionEvent){
        if(context!=null && actionEvent!=null)
            this.sendEvent(context,actionEvent.toString());

    }

    /**
     * Private route for TaskEvent, following the same null rule as the public methods.
     */
    private void sendEnumEvent(Context context,TaskEvent taskEvent){
        if(context!=null && taskEvent!=null)
            this.sendEvent(context,taskEvent.toString());
    }


    public void uploadMenuClickEvent(Context context,MenuClickEvent menuClickEvent){
        if(context!=null && menuClickEvent!=null)
            this.sendEvent(context,menuClickEvent.toString());
    }

    public void uploadShareEvent(Context context,ShareEvent shareEvent){
        if(context!=null && shareEvent!=null)
            this.sendEvent(context,shareEvent.toString());
    }

    public void uploadRegisterEvent(Context context,RegisterEvent registerEvent){
        if(context!=null && registerEvent!=null)
            this.sendEvent(context,registerEvent.toString());
    }

    public void uploadForgetPasswordEvent(Context context,ForgetPasswordEvent forgetPasswordEvent){
        if(context!=null && forgetPasswordEvent!=null)
            this.sendEvent(context,forgetPasswordEvent.toString());
    }

    /**
     * Prepends WebGameEvent_ to the caller's suffix, so WebGameEvent_enterGameCenter
     * ("enterGameCenter") becomes WebGameEvent_enterGameCenter. The null check must come first,
     * because Java string concatenation would otherwise turn null into the ID WebGameEvent_null.
     */
    public void uploadWebGameEvent(Context context,String eventStr ){
        if(context!=null && eventStr!=null)
            this.sendEvent(context,"WebGameEvent_" + eventStr);
    }

    public void uploadPetCatSkillEvent(Context context,PetCatSkillEvent catSkilltatSkillEvent){
        if(context!=null && catSkilltatSkillEvent!=null)
            this.sendEvent(context,catSkilltatSkillEvent.toString());
    }

    public void uploadGuestMode(Context context,GuestModeEvent guestModeEvent){
        if(context!=null && guestModeEvent!=null)
            this.sendEvent(context,guestModeEvent.toString());
    }

    public void uploadSweetnessEvent(Context context,SweetnessEvent sweetnessEvent){
        if(context!=null && sweetnessEvent!=null)
            this.sendEvent(context,sweetnessEvent.toString());
    }

    public void uploadBBSEvent(Context context,BBSEvent bbsEvent){
        if(context!=null && bbsEvent!=null)
            this.sendEvent(context,bbsEvent.toString());
    }

    /**
     * Appends the caller's text to BBSEvent_enter with no separator. For example, HelpForum gives
     * BBSEvent_enterHelpForum, the same ID as BBSEvent.BBS_EVENT_enterHelpForum. The null check
     * keeps BBSEvent_enternull from being sent.
     */
    public void uploadBBSEnterForumEvent(Context context,String forumIds ){
        if(context!=null && forumIds!=null)
            this.sendEvent(context,"BBSEvent_enter"+forumIds);
    }

    public void uploadSeasideTwonEvent(Context context,SeasideTownEvent seasideTownEvent){
        if(context!=null && seasideTownEvent!=null)
            this.sendEvent(context,seasideTownEvent.toString());
    }

    public void uploadSpecialEvent(Context context,SpecialEvent specialEvent){
        if(context!=null && specialEvent!=null)
            this.sendEvent(context,specialEvent.toString());
    }

    public void uploadNewGuestEvent(Context context, NewGuestEvent newGuestEvent){
        if(context!=null && newGuestEvent!=null)
            this.sendEvent(context,newGuestEvent.toString());
    }

    public void uploadChatActionEmotionEvent(Context context, ChatActionEmotionEvent actionEmotionEvent){
        if(context!=null && actionEmotionEvent!=null)
            this.sendEvent(context,actionEmotionEvent.toString());
    }

    public void uploadPetEvent(Context context,PetEvent petEvent){
        if(context!=null && petEvent!=null)
            this.sendEvent(context,petEvent.toString());
    }

    public void uploadCurrencyEvent(Context context,CurrencyEvent currencyEvent){
        if(context!=null && currencyEvent!=null)
            this.sendEvent(context,currencyEvent.toString());
    }

    public void uploadNeighborEvent(Context context,NeighborEvent neighborEvent){
        if(context!=null && neighborEvent!=null)
            this.sendEvent(context,neighborEvent.toString());
    }

    public void uploadFestivalActivityEvent(Context context,FestivalActivityEvent festivalActivityEvent){
        if(context!=null && festivalActivityEvent!=null)
            this.sendEvent(context,festivalActivityEvent.toString());
    }

    public void uploadNewUserGuideEvent(Context context,NewUserGuideEvent event){
        if(context!=null && event!=null)
            this.sendEvent(context,event.toString());
    }

    public void uploadNewUserGuideEvent2(Context context,NewUserGuideEvent2 event){
        if(context!=null && event!=null)
            this.sendEvent(context,event.toString());
    }

    /**
     * Sends the string as given, with no prefix and no check against EBSEvent, so any text the
     * caller passes becomes an event ID.
     */
    public void uploadEBSEvent(Context context,String event){
        if(context!=null && event!=null)
            this.sendEvent(context, event);
    }

    public void uploadChatDrawPicEvent(Context context, ChatDrawPicEvent event){
        if(context!=null && event!=null)
            this.sendEvent(context,event.toString());
    }

    public void uploadGashaponEvent(Context context, GashaponEvent event){
        if(context!=null && event!=null)
            this.sendEvent(context,event.toString());
    }

    public void uploadPetFightGameEvent(Context context, PetFightGameEvent event){
        if(context!=null && event!=null)
            this.sendEvent(context,event.toString());
    }

    /**
     * Pass-through like uploadEBSEvent: the caller supplies the complete ID, and only null is
     * filtered out.
     */
    public void uploadPetFightGameCocosEvent(Context context, String event){
        if(context!=null && event!=null)
            this.sendEvent(context, event);
    }

    public void upload_3_7_0_event(Context context,Event_3_7_0 event){
        if (null!=context&&null!=event){
            this.sendEvent(context, event.toString());
        }
    }

    /**
     * Pass-through for caller-built IDs, outside the Event_3_7_0 list; the string reaches
     * sendEvent unchanged.
     */
    public void uploadCocos_3_7_0_event(Context context, String eventName){
        if (null!=context&&null!=eventName){
            this.sendEvent(context,eventName);
        }
    }




    /**
     * Same contract as the other enum-based methods: a null argument means no report.
     */
    public void upload3_8_0_event(Context context,Event_3_8_0 event_3_8_0){
        if (null!=context&&null!=event_3_8_0){
            this.sendEvent(context, event_3_8_0.toString());
        }
    }

    /**
     * 上传电视相关事件
     * @param context
     * @param event 电视事件枚举
     */
    public void uploadTv_event(Context context,TvEvent event){
        // sendEvent repeats this null check, so null never reaches the SDK even if one of the two
        // checks is removed.
        if (null!=context&&null!=event){
            this.sendEvent(context,event.toString());
        }
    }

    /**
     * Sends the constant's toString, which for this enum equals the constant name.
     */
    public void uploadEvent_3_9_0(Context context,Event_3_9_0 event){
        if (null!=context&&null!=event){
            this.sendEvent(context,event.toString());
        }
    }

    /**
     * Every upload method ends here, so this is the one place that reaches the Umeng SDK; a change
     * in how events are delivered needs editing only this method.
     */
    private void sendEvent(Context context,String eventID) {
        if (context != null && eventID != null) {
            // Passes only the context and the ID, so no attributes or values accompany any event
            // reported by this class.
            MobclickAgent.onEvent(context, eventID);
        }
    }


}
