/*
 * Plain holder for one task entry's four views: title, consume icon, consume amount and jump
 * button.
 */
package com.obvilor.minius.petcat.petcattask;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class PetCatTaskViewHolder {
    public TextView mTaskTitleTv;
    public ImageView mConsumeIconIv;
    public TextView mConsumeMoneyTv;
    public Button mTaskJumpBtn;
}
