/*
 * Maps action codes to display text for pose actions and paired actions, and to flags about those
 * actions. Each method resolves the code through the matching enum's findFirstByValue in
 * ActionProtocol, then switches on the constant. A code that resolves to null, or to a constant
 * without its own case, yields an empty string, or false for the flag method. Pose codes go
 * through PoseAction and paired codes through ActionType; isActionValid checks both. The methods
 * are static and share no state, so call order does not matter.
 */
package com.obvilor.service.action;

/** A helper class for the protocol text. */
class ActionTextHelper {
  /**
   * Start text for a single-person pose. The result begins as the empty string, so callers get ""
   * rather than null when no case applies.
   */
  static public String getStartSingleTextByCode(String code) {
    String text = "";
    ActionProtocol.PoseAction action = ActionProtocol.PoseAction.findFirstByValue(code);
    if (action != null) {
      switch (action) {
        case SLEEP:
          text = "我开始睡觉啦！";
          break;
        case SIT_EAT:
          text = "我开始吃饭啦！";
          break;
        case SIT_READ:
          text = "我开始学习啦！";
          break;
        case ANGRY:
          text = "哼！我生气了！！";
          break;
        case SAD:
          text = "好难过。";
          break;
        case DOG:
          text = "汪汪！";
          break;
        case SORRY:
          text = "我错了，对不起T_T";
          break;
        case CAT:
          text = "喵喵！";
          break;
        case WASHBOARD:
          text = "我错了T_T";
          break;
        case SHOWER:
          text = "我开始洗澡啦！";
          break;
        case WORK:
          text = "我开始工作啦！";
          break;
        case ENTERTAINMENT:
          text = "我玩会儿游戏哦~";
          break;
        default:
          break;
      }
    }
    return text;
  }

  /**
   * End text for a single-person pose. DOG, CAT, SORRY and WASHBOARD have start text above but
   * fall to default here and give an empty string.
   */
  static public String getEndSingleTextByCode(String code) {
    String text = "";
    ActionProtocol.PoseAction action = ActionProtocol.PoseAction.findFirstByValue(code);
    if (action != null) {
      switch (action) {
        case SLEEP:
          text = "我起床啦！";
          break;
        case SIT_EAT:
          text = "我吃完饭啦！";
          break;
        case SIT_READ:
          text = "学习完毕！";
          break;
        case ANGRY:
          text = "勉强原谅你！";
          break;
        case SAD:
          // SAD returns the same end text as ANGRY.
          text = "勉强原谅你！";
          break;
        case SHOWER:
          text = "我洗完澡啦！";
          break;
        case WORK:
          text = "我完成工作啦！";
          break;
        case ENTERTAINMENT:
          text = "我玩完游戏啦！";
          break;
        default:
          break;
      }
    }
    return text;
  }

  /**
   * Text sent when requesting a paired action. The code is resolved through ActionType rather than
   * PoseAction, so a pose code such as SLEEP's value matches here only if ActionType also resolves
   * it.
   */
  static public String getRequestDoubleTextByCode(String code) {
    String text = "";
    ActionProtocol.ActionType action = ActionProtocol.ActionType.findFirstByValue(code);
    if (action != null) {
      switch (action) {
        case MISS:
          text = "想你了";
          break;
        case TOUCH:
          text = "摸摸头";
          break;
        case HURT:
          text = "打你";
          break;
        case KISS:
          text = "亲爱的亲亲我好咩？";
          break;
        case HUG:
          text = "我要抱抱。";
          break;
        case BAD:
          text = "来啊，快活啊… ʅ（´◔౪◔）ʃ";
          break;
        case WAKEUP:
          text = "懒猪起床啦！";
          break;
        case HAPPY:
          text = "好开心！";
          break;
        case SICK:
          text = "好难受！";
          break;
        case HAND_IN_HAND:
          text = "牵牵手";
          break;
        case SHAMELESS:
          text = "【撒娇ing】";
          break;
        case STAND_HUG:
          text = "亲爱的，抱抱~";
          break;
        default:
          break;
      }
    }
    return text;
  }

  /**
   * Accept text exists only for KISS, HUG, BAD and STAND_HUG. Any other type, such as MISS,
   * returns an empty string.
   */
  static public String getAcceptDoubleTextByCode(String code) {
    String text = "";
    ActionProtocol.ActionType action = ActionProtocol.ActionType.findFirstByValue(code);
    if (action != null) {
      switch (action) {
        case KISS:
          text = "么么哒~";
          break;
        case HUG:
          text = "抱抱~";
          break;
        case BAD:
          text = "春宵一刻值千金......";
          break;
        case STAND_HUG:
          text = "抱抱";
          break;
        default:
          break;
      }
    }
    return text;
  }

  /**
   * Refuse text covers the accept set plus WAKEUP. For example, HURT falls to default and returns
   * an empty string.
   */
  static public String getRefuseDoubleTextByCode(String code) {
    String text = "";
    ActionProtocol.ActionType action = ActionProtocol.ActionType.findFirstByValue(code);
    if (action != null) {
      switch (action) {
        case KISS:
          text = "不给亲。";
          break;
        case HUG:
          text = "你的表现不足以打动我￣ 3￣";
          break;
        case BAD:
          text = "色！";
          break;
        case WAKEUP:
          text = "我想再眯会儿";
          break;
        case STAND_HUG:
          text = "哼，不给抱";
          break;
        default:
          break;
      }
    }
    return text;
  }

  // 判断双人动作是否可以直接执行
  static public boolean canDoubleActionForceExec(String code) {
    // Returns true only for MISS, TOUCH, HURT, HAND_IN_HAND and SHAMELESS. Every other type, and a
    // code that resolves to null, falls through to false.
    ActionProtocol.ActionType action = ActionProtocol.ActionType.findFirstByValue(code);
    if (action != null) {
      switch (action) {
        case MISS:
          return true;
        case TOUCH:
          return true;
        case HURT:
          return true;
        case HAND_IN_HAND:
          return true;
        case SHAMELESS:
          return true;
        default:
          break;
      }
    }
    return false;
  }

  static public boolean isActionValid(String code) {
    // A code is valid when either enum resolves it. The PoseAction lookup runs first; if it finds
    // a match, the ActionType lookup is skipped.
    return ActionProtocol.PoseAction.findFirstByValue(code) != null ||
           ActionProtocol.ActionType.findFirstByValue(code) != null;
  }

  /**
   * Package-private constructor. Every method here is static, so callers need no instance.
   */
  ActionTextHelper() {}
}
