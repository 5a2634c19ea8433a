/*
 * Builds the chat list in code, gives it an empty adapter, and hands both to the host activity,
 * which must implement OnSetListViewListener.
 */
package com.obvilor.minius.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvilor.minius.layoututils.RTPullListView;

import java.util.ArrayList;

/**
 * 聊天消息列表：建好列表和适配器后交给Activity
 */
public class ChatMsgFragment extends Fragment {

    public interface OnSetListViewListener {
        void setListView(RTPullListView listView, ChatMsgAdapter msgAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RTPullListView listView = new RTPullListView(getActivity(), null);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ChatMsgAdapter msgAdapter = new ChatMsgAdapter(getActivity(), new ArrayList<ChatMsgHolder>(), ImageLoader.getInstance());
        listView.setAdapter(msgAdapter);
        ((OnSetListViewListener) getActivity()).setListView(listView, msgAdapter);
        return listView;
    }
}
