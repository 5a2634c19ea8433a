package com.obvilor.minius.petcat.petcattask;

/**
 * Mutable record for one task row: key, titles, sex limit, candy cost, times and finished flag.
 */
public class PetCatTaskDataStruct {
	public String mPetCatTaskKey;
	public String mPetCatTaskTitle;
	public String mPetCatTaskJumpTitle;
	public String mPetCatTaskSexLimit;
	public int mPetCatTaskConsume;
	public int mPetCatTaskTimes;
	public boolean mPetCatTaskIsFinished;
}
