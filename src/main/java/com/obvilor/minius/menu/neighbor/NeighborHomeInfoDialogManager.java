/*
 * Keeps one shared neighbor-info dialog for the current activity and fills it with a neighbor's
 * home name, owners, neighbor count, charm, photos and up to two buttons. Callers use the static
 * methods: setDialog builds or reuses the instance and fills it, and showDialog shows it.
 * setLeftRunnable and setRightRunnable replace the default button actions, and dismissDialog
 * clears both static fields. The runnables must be set after setDialog, because fillContent
 * installs the default invite and visit listeners again on every fill.
 */
package com.obvilor.minius.menu.neighbor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.CommonImageLoaderUtils;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

/**
 * Neighbor Home Info Dialog Manager
 */
public class NeighborHomeInfoDialogManager extends XNCustomDialog {

    /**
     * The dialog and the activity it was built for; setDialog compares the caller against the
     * stored activity to decide whether the instance can be reused.
     */
    static NeighborHomeInfoDialogManager instance;
    static Activity activity;

    /**
     * Neighbor the dialog currently shows, set on every fillContent.
     */
    long neighborCid;
    // UI Components
    /** Home Name Text View */
    private TextView homeNameTv;
    /** Male Name Text View */
    private TextView maleNameTv;
    /** Female Name Text View */
    private TextView femaleNameTv;
    /** Neighbors Num Text Num */
    private TextView neighborsTv;
    /** Charm Text View */
    private TextView charmTv;
    /** Photo */
    private ImageView photoIv;
    /** house */
    private ImageView houseIv;
    /** Left BTN */
    private Button leftBtn;
    /** line Image View */
    private View dividerView;
    /** Right BTN */
    private Button rightBtn;

    private NeighborHomeInfoDialogManager(Activity activity) {
        super(activity);
        NeighborHomeInfoDialogManager.activity = activity;
        setLayout(activity, R.layout.neighbor_info_dialog_layout);
        bindViews();
        setCanceledOnTouchOutside(true);
    }

    public static void setDialog(Activity activity, long cid, String name, String maleName, String femaleName, int neighborNum, int charm, boolean isAdd, boolean isLeftCanUse, boolean isUserCountEnough, boolean isRightCanUse, String groupPhotoUrl, String houseUrl) {
        // A dialog built for a different activity is dismissed and dropped, so a new one is built
        // on the caller's activity; for the same activity, the instance is reused and only
        // refilled.
        if (NeighborHomeInfoDialogManager.activity!=null && !activity.equals(NeighborHomeInfoDialogManager.activity) && instance != null){
            instance.dismiss();
            instance = null;
        }
        if (instance == null) {
            instance = new NeighborHomeInfoDialogManager(activity);
        }
        instance.fillContent(cid, name, maleName, femaleName, neighborNum, charm, isAdd, isLeftCanUse, isUserCountEnough, isRightCanUse, groupPhotoUrl, houseUrl);
        // A new dismiss listener is attached on every call, replacing the previous one.
        instance.setOnDismissListener(new NeighborHomeInfoDismissListener());
    }

    public static void showDialog() {
        if (instance != null) {
            instance.show();
        }
    }

    public static void dismissDialog() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
        // The stored activity is cleared even when no instance exists, so the next setDialog skips
        // the activity comparison.
        activity = null;
    }

    /**
     * Has no effect until setDialog has created the instance; the same holds for setRightRunnable.
     */
    public static void setLeftRunnable(Runnable runnable) {
        if (instance != null) {
            instance.bindLeftRunnable(runnable);
        }
    }

    public static void setRightRunnable(Runnable runnable) {
        if (instance != null) {
            instance.bindRightRunnable(runnable);
        }
    }

    private void bindViews(){
        this.homeNameTv = (TextView) this.findViewById(R.id.neighbor_info_dialog_home_name_tv);
        this.maleNameTv = (TextView) this.findViewById(R.id.neighbor_info_dialog_male_name_tv);
        this.femaleNameTv = (TextView) this.findViewById(R.id.neighbor_info_dialog_female_name_tv);
        this.neighborsTv = (TextView) this.findViewById(R.id.neighbor_info_dialog_neighbors_tv);
        this.charmTv = (TextView) this.findViewById(R.id.neighbor_info_dialog_charm_tv);
        this.houseIv = (ImageView)this.findViewById(R.id.neighbor_info_dialog_house_iv);
        this.photoIv = (ImageView)this.findViewById(R.id.neighbor_info_dialog_photo_iv);
        this.leftBtn = (Button)this.findViewById(R.id.neighbor_info_dialog_left_btn_tv);
        this.dividerView = this.findViewById(R.id.neighbor_info_dialog_btn_divider_view);
        this.rightBtn = (Button)this.findViewById(R.id.neighbor_info_dialog_right_btn_tv);
    }

    /**
     * Empty names fall back to fixed default labels, and each image gets its placeholder before
     * syncDisplayIfExist. The buttons are then decided in two passes: the first by isAdd, and then
     * isUserCountEnough overrides that layout.
     */
    private void fillContent(long cid, String name, String maleName, String femaleName, int neighborNum, int charm, boolean isAdd, boolean isLeftCanUse, boolean isUserCountEnough, boolean isRightCanUse, String groupPhotoUrl, String houseUrl){
        String homeName = TextUtils.isEmpty(name)?"想你小家":name;
        String mName = TextUtils.isEmpty(maleName)?"老公":maleName;
        String fName = TextUtils.isEmpty(femaleName)?"老婆":femaleName;
        this.neighborCid = cid;
        this.homeNameTv.setText(homeName);
        this.maleNameTv.setText("男主人："+mName);
        this.femaleNameTv.setText("女主人："+fName);
        this.neighborsTv.setText(neighborNum + "个邻居");
        this.charmTv.setText(""+charm);
        this.houseIv.setImageResource(R.drawable.neighbor_info_house_bg);
        CommonImageLoaderUtils.syncDisplayIfExist(houseUrl, this.houseIv);
        this.photoIv.setImageResource(R.drawable.menu_neighbor_my_neighbor_photo);
        CommonImageLoaderUtils.syncDisplayIfExist(groupPhotoUrl, this.photoIv);

        // All three views are made visible and the default listeners reinstalled first, so a
        // reused dialog never keeps the visibility or the actions of its last fill.
        this.leftBtn.setVisibility(View.VISIBLE);
        this.dividerView.setVisibility(View.VISIBLE);
        this.rightBtn.setVisibility(View.VISIBLE);
        this.leftBtn.setOnClickListener(new InviteNeighborClickListener(this));
        this.rightBtn.setOnClickListener(new VisitNeighborClickListener(this));
        // With isAdd only the right button stays, using the single-button background;
        // isRightCanUse chooses between the enabled and the disabled text color and sets
        // clickability to match.
        if (isAdd){
            // 左按钮消失 右按钮居中显示
            this.leftBtn.setVisibility(View.GONE);
            this.dividerView.setVisibility(View.GONE);
            this.rightBtn.setBackgroundResource(R.drawable.neighbor_info_dialog_btn_selector);
            if (!isRightCanUse){
                this.rightBtn.setTextColor(0xffcacaca);
                this.rightBtn.setClickable(false);
            } else {
                this.rightBtn.setTextColor(0xfffe5d7c);
                this.rightBtn.setClickable(true);
            }
        } else {
            // 左右按钮同时显示
            this.leftBtn.setVisibility(View.VISIBLE);
            this.dividerView.setVisibility(View.VISIBLE);
            // Without isAdd both buttons show, and each button's own flag sets its color and
            // clickability independently.
            this.rightBtn.setBackgroundResource(R.drawable.neighbor_info_dialog_right_btn_selector);
            if (!isRightCanUse){
                this.rightBtn.setTextColor(0xffcacaca);
                this.rightBtn.setClickable(false);
            } else {
                this.rightBtn.setTextColor(0xfffe5d7c);
                this.rightBtn.setClickable(true);
            }
            if (!isLeftCanUse){
                this.leftBtn.setTextColor(0xffcacaca);
                this.leftBtn.setClickable(false);
            } else {
                this.leftBtn.setTextColor(0xfffe5d7c);
                this.leftBtn.setClickable(true);
            }
        }
        // The left label is reset on every fill, because the already-added branch below changes
        // it.
        this.leftBtn.setText("添加");
        // This pass wins over the one above: only the left button shows, with the single-button
        // background. With isAdd true it gets the already-added label and is disabled; with isAdd
        // false it follows isLeftCanUse.
        if (isUserCountEnough){
            this.leftBtn.setVisibility(View.VISIBLE);
            this.dividerView.setVisibility(View.GONE);
            this.rightBtn.setVisibility(View.GONE);
            this.leftBtn.setBackgroundResource(R.drawable.neighbor_info_dialog_btn_selector);
            // 已添加按钮不可点击
            if (isAdd){
                this.leftBtn.setText("已添加");
                this.leftBtn.setTextColor(0xffcacaca);
                this.leftBtn.setClickable(false);
            } else if (isLeftCanUse){
                this.leftBtn.setTextColor(0xfffe5d7c);
                this.leftBtn.setClickable(true);
            } else {
                this.leftBtn.setTextColor(0xffcacaca);
                this.leftBtn.setClickable(false);
            }
        }
    }

    /**
     * setOnClickListener makes a view clickable, so the earlier clickable flag is saved and
     * restored; a button that fillContent disabled stays disabled after its action is replaced.
     */
    private void bindLeftRunnable(Runnable runnable){
        if (leftBtn!=null && runnable!=null){
            boolean btnClickable = leftBtn.isClickable();
            leftBtn.setOnClickListener(new ConfirmDismissClickListener(this, runnable));
            leftBtn.setClickable(btnClickable);
        }
    }

    /**
     * Works like bindLeftRunnable for the right button but wraps the runnable in
     * CancelDismissClickListener.
     */
    private void bindRightRunnable(Runnable runnable){
        if (rightBtn!=null && runnable!=null){
            boolean btnClickable = rightBtn.isClickable();
            rightBtn.setOnClickListener(new CancelDismissClickListener(this, runnable));
            rightBtn.setClickable(btnClickable);
        }
    }

}
