/*
 * Shared singleton state for chat message options. It has a long-press dialog whose entries depend
 * on the message type, and a batch-delete mode in which taps toggle message timestamps in a
 * selected set. The dialog entries are runnables that read and set this state. getSelectedList
 * gives the selection to the chat screen for deletion, and reset clears both the mode and the
 * selection.
 */
package com.obvilor.minius.chat.deletemsg;

import android.app.Activity;

import com.obvilor.minius.chat.ChatActivity;
import com.obvilor.minius.chat.ChatMsgHolder;
import com.obvilor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChatMsgOptionsManager {
	//单实例
	private static ChatMsgOptionsManager instance = null;
	/**
	 * Creates the single instance lazily. It is synchronized so that concurrent first calls cannot
	 * build two instances.
	 */
	public static synchronized ChatMsgOptionsManager getInstance() {
		if (instance == null)
			instance = new ChatMsgOptionsManager();
		return instance;
	}

	//批量删除聊天消息模式
	boolean batchDeleteMode = false;

	//选中的条目
	private HashSet<String> selectedItems = new HashSet<String>();

	private ChatMsgOptionsManager() {

	}

	/**
	 * Because the instance is a singleton, batch mode and the selection persist until this is
	 * called.
	 */
	public void reset() {
		batchDeleteMode = false;
		selectedItems.clear();
	}

	//显示选项对话框
	public void showOptDialog(ChatMsgHolder holder, Activity activity) {
		//新建选项对话框
		MsgOptionsDialog dialog = new MsgOptionsDialog(activity);
		//根据不同类型，更换选项
		switch (holder.getType()) {
		// Type 1 gets copy/delete/more. Every other type, including unknown ones, gets
		// delete/more.
		case 1:
			setupTextOptions(dialog, activity, holder);
			break;
		case 2:
			setupDefaultOptions(dialog, activity, holder);
			break;
		case 3:
			setupDefaultOptions(dialog, activity, holder);
			break;
		case 4:
			setupDefaultOptions(dialog, activity, holder);
			break;
		case 5:
			setupDefaultOptions(dialog, activity, holder);
			break;
		case 6:
			setupDefaultOptions(dialog, activity, holder);
			break;
		default:
			setupDefaultOptions(dialog, activity, holder);
			break;
		}
		//如果是聊天窗口，则隐藏所有键盘
		if (activity instanceof ChatActivity)
			((ChatActivity)activity).hideAllKeyboard();
		//震动提示
		CommonUtils.sendVibrate(activity, 35);
		// Shown only after the chat keyboards are hidden and the short vibration is sent.
		dialog.show();//显示对话框
	}

	//设置“删除、更多”默认响应
	private void setupDefaultOptions(MsgOptionsDialog dialog, Activity activity, ChatMsgHolder holder) {
		dialog.setItem(1, "删除", 
				new DeleteSingleRunnable(this, activity, holder));
		dialog.setItem(2, "更多", 
				new EnterBatchModeRunnable(this, activity, holder));
	}
	
	//依据聊天类型，文字：复制
	private void setupTextOptions(MsgOptionsDialog dialog, Activity activity, ChatMsgHolder holder) {
		dialog.setItem(1, "复制", 
				new CopyMsgRunnable(this, activity, holder));
		dialog.setItem(2, "删除", 
				new DeleteSingleFromMenuRunnable(this, activity, holder));
		dialog.setItem(3, "更多", 
				new EnterBatchModeFromMenuRunnable(this, activity, holder));
	}

	public boolean isBatchDeleteMsgNow() {
		return batchDeleteMode;
	}

	//聊天消息被点击
	public boolean handleClick(String initDate, Activity activity) {
		//是否被拦截(消息批量删除模式下拦截该事件）
		boolean bCancelClick = false;

		// Outside batch mode the click is not consumed and false is returned. Inside it, the
		// timestamp toggles: the first tap adds it, a second removes it. The list is then redrawn
		// so the selection marks update.
		if (batchDeleteMode) {
			if (selectedItems.contains(initDate))
				selectedItems.remove(initDate);
			else
				selectedItems.add(initDate);
			//刷新消息适配器
			if (activity instanceof ChatActivity) {
				((ChatActivity)activity).refreshMsgAdapter();
			}
			
			bCancelClick = true;
		}
		
		return bCancelClick;
	}

	//判断此条目是否选择
	public boolean isSelectedItem(String initDate) {
		// Selection is keyed by the message's initDate string.
		return selectedItems.contains(initDate);
	}

	//已选中的时间戳列表（用于批量删除，等）
	public List<String> getSelectedList() {
		// Returns a new list, so changes to it do not touch the selection. Its order follows
		// HashSet iteration, not message order.
		List<String> list = new ArrayList<String>();
		if (selectedItems != null) {
			for (String item : selectedItems)
				list.add(item);
		}
		return list;
	}
}
