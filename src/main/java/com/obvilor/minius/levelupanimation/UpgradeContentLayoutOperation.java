/*
 * Content operation for the upgrade animation: it puts the drawable that StarAnimationFactory
 * picks for the upgrade type into the given layout's header image, and the stored styled text into
 * its text view.
 */
package com.obvilor.minius.levelupanimation;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.levelupanimation.StarAnimationFactory.UpgradeType;

final class UpgradeContentLayoutOperation implements StarUpgradeAnimation.UpdateContentLayoutOperation{
	final SpannableString content;
	final UpgradeType type;
	
	UpgradeContentLayoutOperation(SpannableString content, UpgradeType type){
		this.content = content;
		this.type = type;
	}
	
	@Override
	public void updateContentLayout(View contentLayout) {
		ImageView header = (ImageView) contentLayout.findViewById(R.id.star_tween_anim_header_iv);
		// The local variable shadows the field of the same name, so the field is read as
		// this.content.
		TextView content = (TextView) contentLayout.findViewById(R.id.star_tween_anim_content_tv);
		content.setText(this.content);
		header.setBackgroundResource(StarAnimationFactory.getUpgradeDrawable(type));
	}
}
