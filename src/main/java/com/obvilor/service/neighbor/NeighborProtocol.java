/*
 * Holds, for each server exchange of the neighbor service, the action names, JSON field keys and
 * holder fields for request and reply values. Every nested class has a getAction. Its reply is
 * named either by one returnAction, for exchanges that return data, or by a succAction/failAction
 * pair, for exchanges whose outcome is recorded in the boolean mResult. Key constants prefixed req
 * or res separate request keys from reply keys even where the text is the same, so either side can
 * change alone. Nested reply objects reuse short keys such as "name", "host" and "figure" at
 * different depths, so they do not clash. Fields prefixed mReq_ hold request inputs and fields
 * prefixed mRes_ hold reply values.
 */
package com.obvilor.service.neighbor;

import org.json.JSONArray;
import org.json.JSONObject;

public class NeighborProtocol {

	/**
	 * Incremental list fetch: the request sends a lastModifyTime and the reply returns a new one
	 * plus a list of seq/cid entries; both times are int, the same type NeighborPreference stores
	 * for the neighbor list time.
	 */
	static class NeighborListProtocol {

		static final String getAction = "getNeighborList";
		static final String reqLastModifyTimeKey = "lastModifyTime";

		static final String returnAction = "returnNeighborList";
		static final String resLastModifyTimeKey = "lastModifyTime";
		static final String listKey = "list";
		static final String seqKey = "seq";
		static final String cidKey = "cid";

		public int mReq_lastModifyTime;

		public int mRes_lastModifyTime;
		public JSONArray mRes_list;

	}

	/**
	 * Request and reply both use the texts "list" and "cid", but through separate constants. The
	 * reply keys describe entries with profile values, a homeGroupPhoto and a homeHousePhoto each
	 * holding name and host, and a person object with male and female names.
	 */
	static class NeighborInfoListProtocol {

		/* getNeighborInfoList */
		static final String getAction = "getNeighborInfoList";
		static final String reqListKey = "list";
		static final String reqCidKey = "cid";

		static final String returnAction = "returnNeighborInfoList";
		static final String resListKey = "list";
		static final String resCidKey = "cid";
		static final String nameKey = "name";
		static final String charmKey = "charm";
		static final String neighborNumberKey = "neighborNumber";
		static final String invitableKey = "invitable";
		static final String visitStateKey = "visitState";
		static final String homeGroupPhotoKey = "homeGroupPhoto";
		/**
		 * Both photo objects use "name" and "host"; because these sit inside different parent
		 * keys, the repeated texts do not collide.
		 */
		static final String groupPhotoNameKey = "name";
		static final String groupPhotoHostKey = "host";
		static final String homeHousePhotoKey = "homeHousePhoto";
		static final String housePhotoNameKey = "name";
		static final String housePhotoHostKey = "host";
		static final String personKey = "person";
		static final String maleKey = "male";
		static final String maleNameKey = "name";
		static final String femaleKey = "female";
		static final String femaleNameKey = "name";

		public JSONArray mReq_list;

		public JSONArray mRes_list;

	}

	/**
	 * Addresses entries by "id" rather than "cid". Only the list and id keys are declared, so the
	 * contents of each reply entry are left to whoever reads mRes_list.
	 */
	static class NeighborInfoByIdProtocol {

		/* getNeighborInfoListById */
		static final String getAction = "getNeighborInfoListById";
		static final String reqListKey = "list";
		static final String reqIdKey = "id";

		static final String returnAction = "returnNeighborInfoListById";
		static final String resListKey = "list";
		static final String resIdKey = "id";

		public JSONArray mReq_list;

		public JSONArray mRes_list;

	}

	/**
	 * The request list pairs each cid with a seq. The reply carries no data, only success or
	 * failure, which is stored in mResult.
	 */
	static class SortNeighborsProtocol {

		/* sortNeighbors */
		static final String getAction = "sortNeighbors";
		static final String listKey = "list";
		static final String cidKey = "cid";
		static final String seqKey = "seq";

		static final String succAction = "sortNeighborsSucc";

		static final String failAction = "sortNeighborsFail";

		public JSONArray mReq_sortList;

		public boolean mResult;

	}

	/**
	 * Follows the same lastModifyTime pattern as NeighborListProtocol, with int times that match
	 * NeighborPreference's invite time. Entries add a date to the profile and photo keys but have
	 * no person, male or female keys.
	 */
	static class InviteListProtocol {

		/* getInviteList */
		static final String getAction = "getInviteList";
		static final String reqLastModifyTimeKey = "lastModifyTime";

		static final String returnAction = "returnInviteList";
		static final String resLastModifyTimeKey = "lastModifyTime";
		static final String listKey = "list";
		static final String cidKey = "cid";
		static final String dateKey = "date";
		static final String nameKey = "name";
		static final String charmKey = "charm";
		static final String neighborNumberKey = "neighborNumber";
		static final String invitableKey = "invitable";
		static final String visitStateKey = "visitState";
		static final String homeGroupPhotoKey = "homeGroupPhoto";
		static final String groupPhotoNameKey = "name";
		static final String groupPhotoHostKey = "host";
		static final String homeHousePhotoKey = "homeHousePhoto";
		static final String housePhotoNameKey = "name";
		static final String housePhotoHostKey = "host";

		public int mReq_lastModifyTime;

		public int mRes_lastModifyTime;
		public JSONArray mRes_list;

	}

	/**
	 * Looks up one cid. The success reply is flattened into mRes_ fields, and mRes_isNeighbor
	 * tells whether that cid is already a neighbor. No reply fields are declared for the fail
	 * action.
	 */
	static class SearchNeighborProtocol {

		/* searchNeighbor */
		static final String getAction = "searchNeighbor";
		static final String cidKey = "cid";

		static final String succAction = "searchNeighborSucc";
		static final String isNeighborKey = "isNeighbor";
		static final String nameKey = "name";
		static final String charmKey = "charm";
		static final String neighborNumberKey = "neighborNumber";
		static final String invitableKey = "invitable";
		static final String visitStateKey = "visitState";
		static final String homeGroupPhotoKey = "homeGroupPhoto";
		static final String groupPhotoNameKey = "name";
		static final String groupPhotoHostKey = "host";
		static final String homeHousePhotoKey = "homeHousePhoto";
		static final String housePhotoNameKey = "name";
		static final String housePhotoHostKey = "host";
		static final String personKey = "person";
		static final String maleKey = "male";
		static final String maleNameKey = "name";
		static final String femaleKey = "female";
		static final String femaleNameKey = "name";

		static final String failAction = "searchNeighborFail";

		public long mReq_cid;

		public boolean mResult;

		public boolean mRes_isNeighbor;
		public String mRes_name;
		public int mRes_charm;
		public int mRes_neighborNum;
		public boolean mRes_invitable;
		public String mRes_visitState;
		/**
		 * Each photo is held as one string here, while the reply keys give each photo a name and a
		 * host.
		 */
		public String mRes_groupPhotoUrl;
		public String mRes_housePhotoUrl;
		public String mRes_maleName;
		public String mRes_femaleName;

	}

	/**
	 * Same shape as the accept, ignore and delete exchanges: a single long cid in the request and
	 * a succ/fail outcome in mResult.
	 */
	static class SendInviteProtocol {

		/* sendInvite */
		static final String getAction = "sendInvite";
		static final String cidKey = "cid";

		static final String succAction = "sendInviteSucc";

		static final String failAction = "sendInviteFail";

		public long mReq_cid;

		public boolean mResult;

	}

	/**
	 * Identical in layout to SendInviteProtocol; only the action texts differ.
	 */
	static class AcceptInviteProtocol {

		/* acceptInvite */
		static final String getAction = "acceptInvite";
		static final String cidKey = "cid";

		static final String succAction = "acceptInviteSucc";

		static final String failAction = "acceptInviteFail";

		public long mReq_cid;

		public boolean mResult;

	}

	/**
	 * Identical in layout to SendInviteProtocol; only the action texts differ.
	 */
	static class IgnoreInviteProtocol {

		/* ignoreInvite */
		static final String getAction = "ignoreInvite";
		static final String cidKey = "cid";

		static final String succAction = "ignoreInviteSucc";

		static final String failAction = "ignoreInviteFail";

		public long mReq_cid;

		public boolean mResult;

	}

	/**
	 * Identical in layout to SendInviteProtocol; only the action texts differ.
	 */
	static class DeleteNeighborProtocol {

		/* deleteNeighbor */
		static final String getAction = "deleteNeighbor";
		static final String cidKey = "cid";

		static final String succAction = "deleteNeighborSucc";

		static final String failAction = "deleteNeighborFail";

		public long mReq_cid;

		public boolean mResult;

	}

	/**
	 * On success the reply carries four integers, gainCandy, candy, gainDiamond and diamond, which
	 * map to the four mRes_ int fields in the same order.
	 */
	static class SupportHomeProtocol {

		/* supportHome */
		static final String getAction = "supportHome";
		static final String cidKey = "cid";

		static final String succAction = "supportHomeSucc";
		static final String gainCandyKey = "gainCandy";
		static final String candyKey = "candy";
		static final String gainDiamondKey = "gainDiamond";
		static final String diamondKey = "diamond";

		static final String failAction = "supportHomeFail";

		public long mReq_cid;

		public boolean mResult;

		public int mRes_gainCandy;
		public int mRes_candy;
		public int mRes_gainDiamond;
		public int mRes_diamond;

	}

	/**
	 * The request is keyed by a date string, and mReq_date is a String like the home-moment time
	 * NeighborPreference stores. Reply entries have date, type and content keys plus profile,
	 * photo and message keys, matching NeighborHomeMomentDataStruct's fields.
	 */
	static class HomeMomentListProtocol {

		/* getHomeMomentList */
		static final String getAction = "getHomeMomentList";
		static final String reqDateKey = "date";

		static final String returnAction = "returnHomeMomentList";
		static final String listKey = "list";
		static final String dateKey = "date";
		static final String typeKey = "type";
		static final String contentKey = "content";
		static final String cidKey = "cid";
		static final String nameKey = "name";
		static final String charmKey = "charm";
		static final String neighborNumberKey = "neighborNumber";
		static final String invitableKey = "invitable";
		static final String visitStateKey = "visitState";
		static final String homeGroupPhotoKey = "homeGroupPhoto";
		static final String groupPhotoNameKey = "name";
		static final String groupPhotoHostKey = "host";
		static final String homeHousePhotoKey = "homeHousePhoto";
		static final String housePhotoNameKey = "name";
		static final String housePhotoHostKey = "host";
		static final String messageKey = "message";

		public String mReq_date;

		public JSONArray mRes_list;

	}

	/**
	 * Identifies the moment to delete by its date string rather than by a numeric id, so dates
	 * must be unique per moment for this request to target one entry.
	 */
	static class DeleteHomeMomentProtocol {

		/* deleteHomeMoment */
		static final String getAction = "deleteHomeMoment";
		static final String dateKey = "date";

		static final String succAction = "deleteHomeMomentSucc";

		static final String failAction = "deleteHomeMomentFail";

		public String mReq_date;

		public boolean mResult;

	}

	/**
	 * The reply is kept whole as the JSONObject mRes_visitInfo rather than spread into fields. Its
	 * keys cover visitable, common house and roof items, togetherDate, a person with male and
	 * female name and figure, and a pet with level, species, name and figure.
	 */
	static class VisitInfoProtocol {

		/* getVisitInfo */
		static final String getAction = "getVisitInfo";
		static final String cidKey = "cid";

		static final String returnAction = "returnVisitInfo";
		static final String visitableKey = "visitable";
		static final String commonKey = "common";
		static final String houseKey = "house";
		static final String roofKey = "roof";
		static final String togetherDateKey = "togetherDate";
		static final String personKey = "person";
		static final String maleKey = "male";
		static final String maleNameKey = "name";
		static final String maleFigureKey = "figure";
		static final String femaleKey = "female";
		static final String femaleNameKey = "name";
		static final String femaleFigureKey = "figure";
		static final String petKey = "pet";
		static final String petLevelKey = "level";
		static final String petSpeciesKey = "species";
		static final String petNameKey = "name";
		static final String petFigureKey = "figure";

		public long mReq_cid;

		public JSONObject mRes_visitInfo;

	}

	/**
	 * Declares no request key, so the request carries only the action. The reply supplies the
	 * chosen cid in mRes_cid alongside the visit info object.
	 */
	static class RandomVisitInfoProtocol {

		/* getRandomVisitInfo */
		static final String getAction = "getRandomVisitInfo";

		static final String returnAction = "returnRandomVisitInfo";
		static final String cidKey = "cid";

		public long mRes_cid;

		public JSONObject mRes_visitInfo;

	}

	/**
	 * The request lists cids. Each reply entry carries a common estate whose items have type and
	 * id, plus male and female objects with name, location and figure, matching the fields of
	 * NeighborDressData.
	 */
	static class NeighborDressProtocol {

		/* getNeighborDress */
		static final String getAction = "getNeighborDress";
		static final String reqListKey = "list";
		static final String reqCidKey = "cid";

		static final String returnAction = "returnNeighborDress";
		static final String resListKey = "list";
		static final String resCidKey = "cid";
		static final String commonKey = "common";
		static final String estateKey = "estate";
		static final String typeKey = "type";
		static final String idKey = "id";
		static final String personKey = "person";
		static final String maleKey = "male";
		static final String maleNameKey = "name";
		static final String maleLocationKey = "location";
		static final String maleFigureKey = "figure";
		static final String femaleKey = "female";
		static final String femaleNameKey = "name";
		static final String femaleLocationKey = "location";
		static final String femaleFigureKey = "figure";

		public JSONArray mReq_list;

		public JSONArray mRes_list;

	}
}
