/*
 * Turns what the user sends in chat into task completions. checkChatTask lowercases the text and
 * looks for fixed Chinese and English phrases. checkActionEmotionTask maps an action-emotion code
 * to a task and, separately, to a lamp effect. Both paths end in doChatTask, which passes the task
 * to the TaskManager singleton.
 */
package com.obvilor.minius.chat;

import android.text.TextUtils;

import com.obvilor.minius.chat.ChatActionEmotionManager.CHAT_ACTION_EMOTION_CODE_ENUM;
import com.obvilor.minius.lamp.LampManager;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.lamp.LampDataStruct;
import com.obvilor.service.task.TaskDataStruct.TaskTypeList;

public class ChatTaskManager {
	/**
	 * 遍历文本，检测是否可以完成任务
	 * @param inputText
	 */
	public static void checkChatTask(String inputText){
		if(inputText!=null){
			// Lowercasing lets "I Love You" match "i love you"; it leaves the Chinese phrases
			// unchanged.
			String tempText = new String(inputText).toLowerCase();
			TaskTypeList newChatTask = null;
			// The first matching branch wins and at most one task is reported; for example "早安，想你"
			// yields TASK_CHAT_MORNING and never TASK_CHAT_MISS.
			if(tempText.contains("我爱你")||tempText.contains("i love you")||tempText.contains("爱你")||tempText.contains("我喜欢你")){
				newChatTask = TaskTypeList.TASK_CHAT_PROFESS;
			}else if(tempText.contains("早安")||tempText.contains("早上好")){
				newChatTask = TaskTypeList.TASK_CHAT_MORNING;
			}else if(tempText.contains("想你")){
				newChatTask = TaskTypeList.TASK_CHAT_MISS;
			}else if(tempText.contains("早些休息")||tempText.contains("早点休息")||tempText.contains("早点睡")){
				newChatTask = TaskTypeList.TASK_CHAT_SLEEP_EARLY;
			}else if(tempText.contains("吃饱")){
				newChatTask = TaskTypeList.TASK_CHAT_FEED_HER;
			}
			if(newChatTask!=null){
				doChatTask(newChatTask);
			}
		}
	}
	/**
	 * 遍历动作表情，检测是否可以完成任务
	 * @param inputActionEmotion
	 */
	public static void checkActionEmotionTask(String inputActionEmotion){
		if(inputActionEmotion!=null){
			// An unrecognised string gives null, and both switches are then skipped.
			CHAT_ACTION_EMOTION_CODE_ENUM emotionCode = CHAT_ACTION_EMOTION_CODE_ENUM.findEnumByStr(inputActionEmotion);
			if(emotionCode!=null){
				switch (emotionCode) {
				case chatActionEmotionNight:
					doChatTask(TaskTypeList.TASK_CHAT_EVENING);
					break;
				case chatActionEmotionHi:
					doChatTask(TaskTypeList.TASK_CHAT_MORNING);
					break;
				case chatActionEmotionFull:
					doChatTask(TaskTypeList.TASK_CHAT_EATFULL);
					break;
				default:
					break;
				}
			}
			// This switch is independent of the task switch above; with the cases shown, each code
			// triggers either a task or a lamp effect, never both.
			if(emotionCode!=null){
				switch (emotionCode) {
				case chatActionEmotionAngry:
					LampManager.lampTransLight(LampDataStruct.LampTypesEnum.ACTION_ANGRY);
					break;
				case chatActionEmotionSad:
					LampManager.lampTransLight(LampDataStruct.LampTypesEnum.ACTION_SAD);
					break;
				default:
					break;
				}
			}
		}
	}
	public static void doChatTask(TaskTypeList newChatTask){
		TaskManager.getInstance().resolveTask(newChatTask);
	}
}
