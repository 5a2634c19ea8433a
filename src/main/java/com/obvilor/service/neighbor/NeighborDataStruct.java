/*
 * Plain data holders for the neighbor service, each a static nested class with public mutable
 * fields and no behaviour beyond constructors that copy arguments into fields. Objects built with
 * a no-argument constructor start with null strings and arrays, zero numbers and false flags, and
 * are then filled field by field. JSONArray arguments are kept by reference, so later changes to
 * the caller's array show through the holder.
 */
package com.obvilor.service.neighbor;

import org.json.JSONArray;

public class NeighborDataStruct {

	/**
	 * Text forms of an invitable flag; the nested types here keep invitability as the boolean
	 * mInvitable, so any conversion between the two is left to callers.
	 */
	public static final String INVITABLE_YES = "yes";
	public static final String INVITABLE_NO = "no";
	
	/**
	 * Pairs a position mSeq with mCid, the same two values named by the seq and cid keys of list
	 * entries in NeighborListProtocol and SortNeighborsProtocol.
	 */
	public static class NeighborCidData {
		
		public NeighborCidData(int seq, long cid) {
			this.mSeq = seq;
			this.mCid = cid;
		}
		
		public int mSeq;
		public long mCid;
	}
	
	/**
	 * Has no constructor, so every field stays null or zero until assigned.
	 */
	public static class NeighborDressData {
		public long mCid;
		public JSONArray mEstate;
		public String mMaleLocation;
		public JSONArray mMaleFigure;
		public String mFemaleLocation;
		public JSONArray mFemaleFigure;
		public String mMaleName;
		public String mFemaleName;
	}
	
	public static class VisitInfoData {
		public long mCid;
		public boolean mVisitable;
		public JSONArray mHouseItem;
		public JSONArray mRoofItem;
		public String mTogetherDate;
		public String mMaleName;
		public JSONArray mMaleFigure;
		public String mFemaleName;
		public JSONArray mFemaleFigure;
		public int mPetLevel;
		public String mPetSpecies;
		public JSONArray mPetFigure;
		
		/**
		 * Arguments are assigned one-to-one to the fields in declaration order, with the three pet
		 * values last.
		 */
		public VisitInfoData(long cid, boolean visitable, JSONArray houseItem, JSONArray roofItem, 
				String togetherDate, String maleName, JSONArray maleFigure, String femaleName, JSONArray femaleFigure, 
				int petLevel, String petName, JSONArray petFigure) {
			
			this.mCid = cid;
			this.mVisitable = visitable;
			this.mHouseItem = houseItem;
			this.mRoofItem = roofItem;
			this.mTogetherDate = togetherDate;
			this.mMaleName = maleName;
			this.mMaleFigure = maleFigure;
			this.mFemaleName = femaleName;
			this.mFemaleFigure = femaleFigure;
			this.mPetLevel = petLevel;
			this.mPetSpecies = petName;
			this.mPetFigure = petFigure;
		}
	}
	
	public static class NeighborInfoDataStruct {
		public long mCid;
		public String mName;
		public int mCharm;
		public int mNeighborNum;
		public boolean mInvitable;
		public String mVisitState;
		public String mMaleName;
		public String mFemaleName;
		public String mGroupPhotoUrl;
		public String mHousePhotoUrl;
		public String mDate;
		
		/**
		 * Leaves every field at its default so callers can fill only what a reply provides; the
		 * other constructor sets all eleven fields.
		 */
		public NeighborInfoDataStruct() {}
		public NeighborInfoDataStruct(long cid, String name, int charm, int neighborNum, 
				boolean invitable, String visitState, String maleName, 
				String femaleName, String groupPhotoUrl, String housePhotoUrl, String date) {
			
			this.mCid = cid;
			this.mName = name;
			this.mCharm = charm;
			this.mNeighborNum = neighborNum;
			this.mInvitable = invitable;
			this.mVisitState = visitState;
			this.mMaleName = maleName;
			this.mFemaleName = femaleName;
			this.mGroupPhotoUrl = groupPhotoUrl;
			this.mHousePhotoUrl = housePhotoUrl;
			this.mDate = date;
		}
	}

	public static class NeighborHomeMomentDataStruct {

		public String mDate;
		public long mCid;
		public String mName;
		public int mCharm;
		public int mNeighborNum;
		public boolean mInvitable;
		public String mVisitState;
		public String mGroupPhotoName;
		public String mHousePhotoName;
		public String mMessage;
		
		/**
		 * The full constructor takes the date first, then the same six profile values as
		 * NeighborInfoDataStruct, then the two photo names and the message.
		 */
		public NeighborHomeMomentDataStruct() {}
		
		public NeighborHomeMomentDataStruct(String date, long cid, String name, int charm, int neighborNum, 
				boolean invitable, String visitState, String groupPhotoName, String housePhotoName, String message) {
			
			this.mDate = date;
			this.mCid = cid;
			this.mName = name;
			this.mCharm = charm;
			this.mNeighborNum = neighborNum;
			this.mInvitable = invitable;
			this.mVisitState = visitState;
			this.mGroupPhotoName = groupPhotoName;
			this.mHousePhotoName = housePhotoName;
			this.mMessage = message;
		}
	}
}
