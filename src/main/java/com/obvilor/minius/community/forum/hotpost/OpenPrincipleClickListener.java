/*
 * Click handler for the header rule image; it opens the community rules screen from the fragment's
 * activity with a slide transition.
 */
package com.obvilor.minius.community.forum.hotpost;

import android.content.Intent;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.minius.community.forum.principle.TopicPrincipleActivity;

class OpenPrincipleClickListener implements View.OnClickListener{

    final HotPostFragment fragment ;

    OpenPrincipleClickListener(HotPostFragment fragment){
        this.fragment = fragment ;
    }

    @Override
    public void onClick(View view) {
        //跳转到社区准则页
        Intent intent = new Intent();
        intent.setClass(fragment.activity, TopicPrincipleActivity.class);
        fragment.activity.startActivity(intent);
        // Called right after startActivity so the slide in from the right replaces the default
        // transition.
        fragment.activity.overridePendingTransition(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left);
    }
}
