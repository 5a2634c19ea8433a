/*
 * Builds a full-width action popup for AlbumActivity with four text options: show on main, save,
 * delete and cancel. The constructor inflates the layout, gives each option a listener that
 * receives this popup, then sizes the window, makes it focusable and sets a translucent
 * background. A touch listener on the content view also receives the popup.
 */
package com.obvilor.minius.album;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarano.lovershouse.R;

public class AlbumOperationImgPopup extends PopupWindow {
    View contentView;
    private TextView showInMainView;
    private TextView saveImageView;
    private TextView deleteImageView;
    private TextView cancelView;
    private AlbumActivity activity;

    public AlbumOperationImgPopup(AlbumActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.album_operation,null);
        showInMainView = (TextView)contentView.findViewById(R.id.album_operation_showInMain);
        saveImageView = (TextView)contentView.findViewById(R.id.album_operation_saveImage);
        deleteImageView = (TextView)contentView.findViewById(R.id.album_operation_deleteImage);
        cancelView = (TextView)contentView.findViewById(R.id.album_operation_cancelOperation);

        //设置按钮监听
        cancelView.setOnClickListener(new PopupDismissClickListener(this));
        showInMainView.setOnClickListener(new PopupNoopClickListener(this));
        saveImageView.setOnClickListener(new PopupNoopClickListenerTwo(this));
        deleteImageView.setOnClickListener(new PopupNoopClickListenerThree(this));
        //设置PopupWindow的View
        this.setContentView(contentView);
        //设置PopupWindow弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full screen width, but only as tall as the inflated options need.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置背景颜色
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // The content view's touch listener receives this popup, so touches on the popup's own
        // area go to it.
        contentView.setOnTouchListener(new PopupOutsideTouchListener(this));
    }


}
