/*
 * Bundles the home profile fields into HomeInfoDataStruct, which are set through its constructor.
 * It also lists the string values used for the visit state and for the invitable flag.
 */
package com.obvilor.service.home;

public class HomeDataStruct {
	
	public static class HomeInfoDataStruct {
		public String mHomeName;
		public int mHomeCharmNum;
		public int mHomeNeighborNum;
		public boolean mCanBeInvite;
		public String mVisitState;//none,neighbor,all
		public String mPhotoPath;
		public HomeInfoDataStruct(String homeName, int homeCharmNum, int homeNeighborNum, boolean canBeInvite, String visitState, String photoPath) {
			mHomeName = homeName;
			mHomeCharmNum = homeCharmNum;
			mHomeNeighborNum = homeNeighborNum;
			mCanBeInvite = canBeInvite;
			mVisitState = visitState;
			mPhotoPath = photoPath;
		}
	}
	
	public static final String VISIT_STATE_none = "none";
	public static final String VISIT_STATE_neighbor = "neighbor";
	public static final String VISIT_STATE_all = "all";
	
	/**
	 * These equal the "yes" literal that HomeProtocolImpl compares against when it parses the
	 * invitable reply field.
	 */
	public static final String INVITABLE_YES = "yes";
	public static final String INVITABLE_NO = "no";
	
}
