/*
 * Fills a content view with a candy drawable chosen by type, a hint string and a "+count" label,
 * using the values captured at construction. It is the content-update callback the animation
 * applies to its content view, and the casts and calls assume that view contains all three ids.
 */
package com.obvilor.minius.levelupanimation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.OuterShadowTextView;

final class CandyContentUpdater implements StarAddCandyAnimation.UpdateContentLayoutOperation {

	final StarAnimationFactory.AddCandyType candyType;
	final String hintText;
	final int candyCount;

	CandyContentUpdater(StarAnimationFactory.AddCandyType type, String hint, int count) {
		candyType = type;
		hintText = hint;
		candyCount = count;
	}

	@Override
	public void updateContentLayout(View contentView) {
		ImageView contentIv = (ImageView) contentView
				.findViewById(R.id.star_main_content_iv);
		contentIv
				.setBackgroundResource(StarAnimationFactory
						.getCandyDrawable(candyType));

		TextView hintTv = (TextView) contentView
				.findViewById(R.id.star_add_candy_main_content_hint_tv);
		hintTv.setText(hintText);

		OuterShadowTextView candyNumTv = (OuterShadowTextView) contentView
				.findViewById(R.id.star_main_candy_num_tv);
		// A count of 5 shows as "+5".
		candyNumTv.setContentText("+" + candyCount);
	}

}
