/*
 * Defines the task vocabulary exchanged with the server. This covers the key names for a task
 * entry's type and count and the reward and failure strings. It also holds the TaskTypeList enum,
 * whose constants map to the string identifiers used as task types. Going from a server string
 * back to a constant is a linear scan over values().
 */
package com.obvilor.service.task;

public class TaskDataStruct {

	/**
	 * These two keys are reused by TaskProtocol.TaskListProtocol as TYPE_KEY and TIMES_KEY.
	 */
	public static final String TASK_TYPE = "type"; 
	public static final String TASK_TIMES = "times"; 
	public static final String USER_GUIDE_REWARD_TYPE_candy = "candy"; 
	public static final String USER_GUIDE_REWARD_TYPE_diamond = "diamond"; 
	
	public static final String USER_GUIDE_REWARD_FAIL_done = "done"; 
	public static final String USER_GUIDE_REWARD_FAIL_exception = "exception"; 
	
	/**
	 * Each constant's string is a group prefix (event_, chat_ or game_) followed by a name.
	 * toString returns that string rather than the constant name, so string concatenation and the
	 * lookups below use this form.
	 */
	public enum TaskTypeList 
	{
		TASK_EVENT_EAT("event_eat"),	//events
		TASK_EVENT_SLEEP_TOGETHER("event_sleepTogether"),
		TASK_EVENT_KISS("event_kiss"),
		TASK_EVENT_HUG("event_hug"),
		TASK_EVENT_TOUCH_HEAD("event_touchHead"),
		TASK_EVENT_DECORATE("event_decorate"),
		TASK_EVENT_SHOW_LOVE("event_showLove"),	
		TASK_EVENT_DOG("event_dog"),
		TASK_EVENT_MISS("event_miss"),
		TASK_EVENT_BEAT("event_beat"),
		TASK_EVENT_BUY_FURNITURE("event_buyFurniture"),
		TASK_EVENT_DRESSUP("event_dressup"),
		TASK_EVENT_SUPPORT("event_support"),
		
		TASK_EVENT_WAKEUP("event_wakeup"),
		TASK_EVENT_SLEEP("event_sleep"),
		TASK_EVENT_FOLLOWWEIBO("event_followWeibo"),
		TASK_EVENT_FOLLOWWEIXIN("event_followWeixin"),
		TASK_EVENT_WRITE_ONE_DIARY("event_writeOneDiary"),
		TASK_EVENT_UPLOAD_GROUP_PHOTO("event_uploadGroupPhoto"),
		TASK_EVENT_BUY_ONE_CLOTHING("event_buyOneClothing"),
		
		TASK_EVENT_SEVEN_TIMES_ONE_NIGHT("event_sevenTimesOneNight"),
		TASK_EVENT_KISS_THREE_TIMES("event_kissThreeTimes"),
		TASK_EVENT_KID_CAT("event_kidCat"),
		TASK_EVENT_BUY_GIFT_FOR_MATCH("event_buyGiftForMatch"),
		TASK_EVENT_DRESS_PET("event_dressupPet"),
		
		TASK_EVENT_FEED_PET("event_feedPet"),
		TASK_EVENT_PET_FIGHT("event_petFight"),
		TASK_EVENT_TWIST_EGG("event_twistEgg"),
		

		TASK_CHAT_PROFESS("chat_profess"),	//chats
		TASK_CHAT_EVENING("chat_evening"),
		TASK_CHAT_MORNING("chat_morning"),
		TASK_CHAT_CHEERUP("chat_cheerup"),
		TASK_CHAT_EATFULL("chat_eatFull"),
		TASK_CHAT_MISS("chat_miss"),
		TASK_CHAT_SLEEP_EARLY("chat_sleepEarly"),
		TASK_CHAT_FEED_HER("chat_feedHer"),
		
		TASK_GAME_LOVERUN_50("game_loveRun50"),	//games
		TASK_GAME_LOVERUN_100("game_loveRun100"), 
		TASK_GAME_2048HUG("game_2048hug"), 
		TASK_GAME_2048XXOO("game_2048xxoo"), 
		TASK_GAME_Q100("game_q100"), 
		TASK_GAME_Q150("game_q150"), 
		TASK_GAME_SUPER_LOVE_13("game_superLove13"),
		TASK_GAME_SUPER_LOVE_15("game_superLove15"),
		TASK_GAME_LOVE_TOGETHER_5("game_loveTogether5"),
		TASK_GAME_LOVE_TOGETHER_20("game_loveTogether20"),
		TASK_GAME_DOG_35("game_dog35"),
		TASK_GAME_DOG_45("game_dog45"),
		TASK_GAME_EASY_7("game_easy7"),
		TASK_GAME_EASY_15("game_easy15"),
		TASK_GAME_TOILET_20("game_toilet20"),
		TASK_GAME_TOILET_50("game_toilet50"),
		;
		
		/**
		 * The string identifier, set once by the constructor.
		 */
		private String value;
		
		TaskTypeList(String value) {
			this.value = value;
		}		
		
		/**
		 * Returning the stored string means, for example, that TASK_EVENT_KISS prints and
		 * concatenates as "event_kiss".
		 */
		@Override
		public String toString() {
			return value;
		}		
		
		/**
		 * Returns the first constant whose string equals value, or null when none matches,
		 * including when value is null. For example, "game_q100" yields TASK_GAME_Q100.
		 */
		public static TaskTypeList findFirstByValue(String value) {
			for(int i=0; i<TaskTypeList.values().length; ++i) {
				if( TaskTypeList.values()[i].toString().equals(value) ) {
					return TaskTypeList.values()[i];
				}
			}
			
			return null;
		}
		
		/**
		 * Uses the same scan but returns the position in declaration order, or -1 when absent. For
		 * example, "event_eat" gives 0 and "event_kiss" gives 2. It is declared on the instance,
		 * but the result does not depend on which constant it is called on.
		 */
		public int findIndexByValue(String value) {
			for(int i=0; i<TaskTypeList.values().length; ++i) {
				if( TaskTypeList.values()[i].toString().equals(value) ) {
					return i;
				}
			}
			
			return -1;
		}
	}
	
}
