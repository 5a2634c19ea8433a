/*
 * Collects the string constants for pet-cat data, grouped as figure keys, species, keeping status,
 * task failure reasons, geocache types and failure reasons, and the task keys sent from the task
 * view. It also holds two small mutable holders. The holders have public String fields with no
 * constructor logic, so every field stays null until it is assigned.
 */
package com.obvilor.service.petcat;

public class PetCatDataStruct {
	
	/**
	 * Pairs one Cocos action code with its date text. Both fields start null.
	 */
	public static class PetCocosActionDataStruct {
		public String mPetCocosActionCode;
		public String mPetCocosActionDate;
	}
	
	public static class PetTaskDataStruct {
		public String mPetTaskKey;
	}
	
	
	/**
	 * These are keys inside a pet figure entry, not values.
	 */
	public static final String PET_FIGURE_Id    = "id";
	public static final String PET_FIGURE_Species   = "species";
	public static final String PET_FIGURE_Type = "type";
	
	
	/*
	 * pet species
	 */
	public static final String PET_SPECIES_cat = "cat";
	public static final String PET_SPECIES_dog = "dog";
	public static final String PET_SPECIES_pet = "pet";
	
	/*
	 * pet status
	 */
	public static final String PET_STATUS_keeping = "keeping";
	public static final String PET_STATUS_abandoned = "abandoned";
	public static final String PET_STATUS_never = "never";
	
	/**
	 * Task failure reasons. The "exception" value here is the same string as
	 * PET_GET_GEOCACHE_FAIL_REASON_exception, so a plain string comparison cannot tell the two
	 * apart.
	 */
	public static final String PET_TASK_FAIL_REASON_foodNotEnough = "foodNotEnough";
	public static final String PET_TASK_FAIL_REASON_balanceNotEnough = "balanceNotEnough";
	public static final String PET_TASK_FAIL_REASON_timesLimited = "timesLimited";
	public static final String PET_TASK_FAIL_REASON_done = "done";
	public static final String PET_TASK_FAIL_REASON_exception = "exception";
	
	/*
	 * pet geocache type
	 */
	public static final String PET_GEOCACHE_TYPE_money = "money";
	
	/*
	 * pet get geocache reason
	 */
	public static final String PET_GET_GEOCACHE_FAIL_REASON_end = "end";
	/**
	 * A geocache request can fail as "end", "unreached" or "exception".
	 */
	public static final String PET_GET_GEOCACHE_FAIL_REASON_unreached = "unreached";
	public static final String PET_GET_GEOCACHE_FAIL_REASON_exception = "exception";
	
	//### pet taskDoing view 页面需要发送的 taskKey
	public final static String VIEW_PET_TASK_KEY_FEMALE_LUNCH = "pet_cat_task_female_lunch";
	public final static String VIEW_PET_TASK_KEY_FEMALE_DINNER ="pet_cat_task_female_dinner"; 
	public final static String VIEW_PET_TASK_KEY_MALE_LUNCH = "pet_cat_task_male_lunch"; 
	public final static String VIEW_PET_TASK_KEY_MALE_DINNER = "pet_cat_task_male_dinner";
	public final static String VIEW_PET_TASK_KEY_FEMALE_SUPERFOOD = "pet_cat_task_super_food";

}
