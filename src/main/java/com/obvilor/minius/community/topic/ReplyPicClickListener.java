/*
 * Click on a reply picture grid cell: the cell just past the last chosen bitmap opens the
 * activity's add menu, any other cell opens PhotoActivity on that picture.
 */
package com.obvilor.minius.community.topic;

import android.content.Intent;
import android.view.View;

import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.PhotoActivity;

class ReplyPicClickListener implements View.OnClickListener
{
	final CommunityTopicReplyPicChooseAdapter adapter;
	final int position;

	ReplyPicClickListener(CommunityTopicReplyPicChooseAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v)
	{
		// With 3 bitmaps, positions 0 to 2 are pictures and position 3 is the add cell.
		if (position == Bimp.bmp.size())
		{
			// Only a CommunityTopicActivity host gets the add menu; other hosts ignore the click.
			if (adapter.activity instanceof CommunityTopicActivity)
			{
				((CommunityTopicActivity)adapter.activity).showAddMenu();
			}
		}
		else
		{
			Intent intent = new Intent(adapter.activity, PhotoActivity.class);
			// PhotoActivity receives the picture index as the ID extra.
			intent.putExtra("ID", position);
			adapter.activity.startActivityForResult(intent, 2);
		}
	}

}
