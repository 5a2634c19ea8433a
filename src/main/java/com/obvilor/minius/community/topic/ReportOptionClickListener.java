/*
 * Turns a tap on one of four report options into a report type, asks the activity to report the
 * floor with that type, then closes the report popup.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.service.bbs.BBSDataStruct;

class ReportOptionClickListener implements View.OnClickListener {
	final CommunityTopicActivity activity;
	ReportOptionClickListener(CommunityTopicActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.community_topic_floor_report_item_tl_1:
			activity.reportFloor(BBSDataStruct.REPORT_TYPE_ADVERTISE);
			break;
		case R.id.community_topic_floor_report_item_tl_2:
			activity.reportFloor(BBSDataStruct.REPORT_TYPE_YELLOW);
			break;
		case R.id.community_topic_floor_report_item_tl_3:
			activity.reportFloor(BBSDataStruct.REPORT_TYPE_ABUSE);
			break;
		case R.id.community_topic_floor_report_item_tl_4:
			activity.reportFloor(BBSDataStruct.REPORT_TYPE_ILLEGAL);
			break;

		default:
			break;
		}
		// Runs after every click, including ids that match no case above, so any tap reaching this
		// listener closes the popup even when nothing is reported.
		activity.floorReportPopup.dismiss();
	}

}
