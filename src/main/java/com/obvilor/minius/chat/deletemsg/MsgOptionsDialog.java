/*
 * Popup with up to three text entries, each bound to a Runnable. Tapping any entry runs its action
 * and then closes the dialog. Entries, and the dividers for entries two and three, become visible
 * only through setItem, so slots that are never set keep the layout's own visibility.
 */
package com.obvilor.minius.chat.deletemsg;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

class MsgOptionsDialog extends XNCustomDialog implements View.OnClickListener {
	//控件视图
	private TextView item1View = null;
	private TextView item2View = null;
	private TextView item3View = null;
	private View divider1View = null;
	private View divider2View = null;
	
	//条目执行事件
	private Runnable item1Action = null;
	private Runnable item2Action = null;
	private Runnable item3Action = null;
	
	public MsgOptionsDialog(Activity activity) {
		super(activity);
		
		setLayout(activity, R.layout.chat_msg_options_dialog_layout);
		// Tapping outside closes the dialog without running any action.
		setCanceledOnTouchOutside(true);
		
		//查找各视图
		initViews();
	}
	
	/**
	 * Must run after setLayout, because the lookups resolve against the inflated layout.
	 */
	private void initViews() {
		item1View = (TextView)findViewById(R.id.chat_msg_options_item1_tv);
		item1View.setOnClickListener(this);
		
		item2View = (TextView)findViewById(R.id.chat_msg_options_item2_tv);
		item2View.setOnClickListener(this);
		
		item3View = (TextView)findViewById(R.id.chat_msg_options_item3_tv);
		item3View.setOnClickListener(this);
		
		divider1View = findViewById(R.id.chat_msg_options_divider1_iv);
		divider2View = findViewById(R.id.chat_msg_options_divider2_iv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_msg_options_item1_tv:
			if (item1Action != null)
				item1Action.run();
			break;
		case R.id.chat_msg_options_item2_tv:
			if (item2Action != null)
				item2Action.run();
			break;
		case R.id.chat_msg_options_item3_tv:
			if (item3Action != null)
				item3Action.run();
			break;
		default:
			break;
		}
		
		// Runs after any click, even an unmatched id, and only after the action has returned.
		dismiss();
	}
	
	//最多三个可选项目
	public void setItem(int item, String context, Runnable action) {
		// Slot numbers outside 1 to 3 are ignored silently.
		if (item < 1 || item > 3)
			return ;
		
		switch (item) {
		case 1:
			item1View.setVisibility(View.VISIBLE);
			item1View.setText(context);
			// A null action leaves the entry visible, but tapping it only closes the dialog.
			item1Action = action;
			break;
		case 2:
			item2View.setVisibility(View.VISIBLE);
			item2View.setText(context);
			// Each divider is shown together with the entry that follows it: divider 1 with entry
			// 2, divider 2 with entry 3.
			divider1View.setVisibility(View.VISIBLE);
			item2Action = action;
			break;
		case 3:
			item3View.setVisibility(View.VISIBLE);
			item3View.setText(context);
			divider2View.setVisibility(View.VISIBLE);
			item3Action = action;
			break;
		}
	}
}
