/*
 * Converts the chat's action-emotion codes into two outputs: a role animation and a statistics
 * event. sendActionEmotion maps an enum constant to a ChatKeywordActionManager.ActionType and
 * hands its string form to Role.performChatAction. reportActionEmotion first parses a code string
 * back into the enum through findEnumByStr. It then maps that constant to a
 * UmengStatistics.ChatActionEmotionEvent and uploads it. Both switches have a case for each of the
 * sixteen enum constants, so a new constant needs a case in both methods to be animated and
 * counted.
 */
package com.obvilor.minius.chat;

import android.content.Context;

import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.utils.XNEnumUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.obvilor.utils.umengsocial.UmengStatistics.ChatActionEmotionEvent;

/**
 * 聊天动作表情相关管理类
 *
 */
public class ChatActionEmotionManager {

	/* 动作表情与角色聊天动作的映射关系如下 */
	public static void sendActionEmotion(CHAT_ACTION_EMOTION_CODE_ENUM actionEnum, boolean bGirl) {
		// A null code is ignored, so callers may pass the result of a failed lookup straight in.
		if (null == actionEnum) {
			return;
		}

		// Stays null unless a case matches, and the null check after the switch then skips the
		// role call.
		ChatKeywordActionManager.ActionType actionType = null;
		switch (actionEnum) {
		case chatActionEmotionSmile:
			actionType = ChatKeywordActionManager.ActionType.ACTION_SMILE;
			break;
		case chatActionEmotionSad:
			actionType = ChatKeywordActionManager.ActionType.ACTION_SAD;
			break;
		case chatActionEmotionHug:
			actionType = ChatKeywordActionManager.ActionType.ACTION_HUG;
			break;
		case chatActionEmotionKiss:
			actionType = ChatKeywordActionManager.ActionType.ACTION_KISS;
			break;
		// The wave code drives the goodbye action, not a greeting action of its own.
		case chatActionEmotionHi:
			actionType = ChatKeywordActionManager.ActionType.ACTION_BYE;
			break;
		case chatActionEmotionFull:
			actionType = ChatKeywordActionManager.ActionType.ACTION_FULL;
			break;
		case chatActionEmotionTouch:
			actionType = ChatKeywordActionManager.ActionType.ACTION_TOUCH;
			break;
		case chatActionEmotionShameless:
			actionType = ChatKeywordActionManager.ActionType.ACTION_SHAMELESS;
			break;
		case chatActionEmotionTired:
			actionType = ChatKeywordActionManager.ActionType.ACTION_TIRED;
			break;
		case chatActionEmotionNight:
			actionType = ChatKeywordActionManager.ActionType.ACTION_NIGHT;
			break;
		case chatActionEmotionSorry:
			actionType = ChatKeywordActionManager.ActionType.ACTION_SORRY;
			break;
		case chatActionEmotionSick:
			actionType = ChatKeywordActionManager.ActionType.ACTION_SICK;
			break;
		case chatActionEmotionWhy:
			actionType = ChatKeywordActionManager.ActionType.ACTION_WHY;
			break;
		case chatActionEmotionSpeechless:
			actionType = ChatKeywordActionManager.ActionType.ACTION_SPEECH_LESS;
			break;
		case chatActionEmotionRefuse:
			actionType = ChatKeywordActionManager.ActionType.ACTION_REFUSE;
			break;
		case chatActionEmotionAngry:
			actionType = ChatKeywordActionManager.ActionType.ACTION_ANGRY;
		default:
			break;
		}

		// Role.performChatAction gets the ActionType's toString value, so that string form is what
		// identifies the action. bGirl selects which role performs it.
		if (null != actionType) {
			Role.performChatAction(bGirl, actionType.toString());
		}
	}

	/* 上报动作表情统计 */
	static void reportActionEmotion(Context context, String action) {

		// A missing context or code string ends the method quietly and nothing is uploaded.
		if (null == context || null == action) {
			return;
		}

		// An unknown code string comes back as null and is skipped by the check below, so bad
		// input never reaches the statistics call.
		CHAT_ACTION_EMOTION_CODE_ENUM actionEnum = CHAT_ACTION_EMOTION_CODE_ENUM.findEnumByStr(action);
		if (null != actionEnum) {
			UmengStatistics.ChatActionEmotionEvent actionEnumEvent = null;
			switch (actionEnum) {
			case chatActionEmotionSmile: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_smile;
				break;
			}
			case chatActionEmotionSad: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_sad;
				break;
			}
			case chatActionEmotionHug: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_hug;
				break;
			}
			case chatActionEmotionKiss: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_kiss;
				break;
			}
			case chatActionEmotionHi: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_hi;
				break;
			}
			case chatActionEmotionFull: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_full;
				break;
			}
			case chatActionEmotionTouch: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_touch;
				break;
			}
			case chatActionEmotionShameless: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_shameless;
				break;
			}
			case chatActionEmotionTired: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_tired;
				break;
			}
			case chatActionEmotionNight: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_night;
				break;
			}
			case chatActionEmotionSorry: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_sorry;
				break;
			}
			case chatActionEmotionSick: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_sick;
				break;
			}
			case chatActionEmotionWhy: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_why;
				break;
			}
			case chatActionEmotionSpeechless: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_speechless;
				break;
			}
			case chatActionEmotionRefuse: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_refuse;
				break;
			}
			case chatActionEmotionAngry: {
				actionEnumEvent = ChatActionEmotionEvent.ACTION_EMOTION_angry;
				break;
			}
			default:
				break;
			}
			// Only a mapped event is uploaded, through the shared UmengStatistics instance, with
			// the caller's context.
			if (null != actionEnumEvent) {
				UmengStatistics.getInstance().uploadChatActionEmotionEvent(context, actionEnumEvent);
			}
		}

	}


	/* 值为动作表情的code，用于解析 string -> enum */
	public enum CHAT_ACTION_EMOTION_CODE_ENUM {

		/** 亲亲 */
		chatActionEmotionKiss("chatActionEmotionKiss"),
		/** 摸摸 */
		chatActionEmotionTouch("chatActionEmotionTouch"),
		/** 抱抱 */
		chatActionEmotionHug("chatActionEmotionHug"),
		/** 投食 */
		chatActionEmotionFull("chatActionEmotionFull"),
		/** 微笑 */
		chatActionEmotionSmile("chatActionEmotionSmile"),
		/** 招招手 */
		chatActionEmotionHi("chatActionEmotionHi"),
		/** 晚安 */
		chatActionEmotionNight("chatActionEmotionNight"),
		/** 伤心 */
		chatActionEmotionSad("chatActionEmotionSad"),
		/** 无节操 */
		chatActionEmotionShameless("chatActionEmotionShameless"),
		/** 拒绝 */
		chatActionEmotionRefuse("chatActionEmotionRefuse"),
		/** 抱歉 */
		chatActionEmotionSorry("chatActionEmotionSorry"),
		/** 生病 */
		chatActionEmotionSick("chatActionEmotionSick"),
		/** 生气 */
		chatActionEmotionAngry("chatActionEmotionAngry"),
		/** 无奈 */
		chatActionEmotionTired("chatActionEmotionTired"),
		/** 质疑 */
		chatActionEmotionWhy("chatActionEmotionWhy"),
		/** 无语 */
		chatActionEmotionSpeechless("chatActionEmotionSpeechless");

		/**
		 * Holds the exact code string for the constant, which here matches the constant name, for
		 * example "chatActionEmotionKiss". toString returns it.
		 */
		private String label;

		CHAT_ACTION_EMOTION_CODE_ENUM(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}

		/**
		 * Delegates the string-to-constant match to XNEnumUtils over values() and casts the result
		 * back. Callers must treat null as "no match".
		 */
		public static CHAT_ACTION_EMOTION_CODE_ENUM findEnumByStr(String str) {
			return (CHAT_ACTION_EMOTION_CODE_ENUM) XNEnumUtils.findEnumByStr(
					CHAT_ACTION_EMOTION_CODE_ENUM.values(), str);
		}

	};



}
