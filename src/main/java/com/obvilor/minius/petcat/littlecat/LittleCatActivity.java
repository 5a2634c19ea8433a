/*
 * Screen showing the pet's info and letting the user rename the pet. onCreate creates the handler
 * first and registers it with PresenterDispatcher under the handler's toString() key, then builds
 * the views and requests pet info. Responses come back through LittleCatHandler to handleRespond,
 * which sends info responses to the view manager and rename responses to toasts, the view and
 * PetCatViewPreference. onDestroy closes the popup and unregisters the same key.
 */
package com.obvilor.minius.petcat.littlecat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.petcat.PetCatViewPreference;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.petcat.PetCatService;

//喵星人升级经验等级图
public class LittleCatActivity extends MyBaseActivity implements LittleCatHandler.RespondHandler {
    private LittleCatHandler handler;
    private LittleCatViewManager viewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.littlecat_level_layout);

        // The handler must exist before loadData, because its toString() key is attached to every
        // request this screen sends.
        initHandler();
        initNavigationBar();
        initViewManager();
        loadData();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void initNavigationBar() {
        findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);

        TextView title_text = (TextView)this.findViewById(R.id.common_navigationbar_title);
        title_text.setText("宠物");
    }

    private void initHandler() {
        handler = new LittleCatHandler();
        handler.setRespondHandler(this);
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
    }

    private void loadData() {
        requestPetInfo();
    }

    private void initViewManager() {
        viewManager = new LittleCatViewManager(this);
        viewManager.initViews();
    }

    @Override
    public void handleRespond(BaseEvent event) {
        try {
            if (event instanceof PetCatService.PetGetCatInfo) {
                onPetInfoReceived((PetCatService.PetGetCatInfo) event);
            }
            else if (event instanceof PetCatService.PetModifyName) {
                onPetNameModified((PetCatService.PetModifyName) event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void updateView(PetCatService.PetGetCatInfo info) {
        handler.post(new UpdateViewRunnable(info));
    }

    private void requestPetInfo() {
        PetCatService.PetGetCatInfo transaction = new PetCatService.PetGetCatInfo();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }

    /**
     * A null response leaves the view unchanged.
     */
    private void onPetInfoReceived(PetCatService.PetGetCatInfo response) {
        if (response != null) {
            updateView(response);
        }
    }

    /**
     * Sends a rename request tagged with the handler key; onPetNameModified handles the answer.
     */
    public void doModifyNameRequest(String name) {
        PetCatService.PetModifyName transaction = new PetCatService.PetModifyName();
        transaction.mReq_name = name;
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }

    private void onPetNameModified(PetCatService.PetModifyName response) {
        // There are three outcomes: a status other than SUCCESS shows a toast asking to check the
        // network, a false result shows a plain failure toast, and a true result updates the view
        // and saves the name.
        if (Transaction.Status.SUCCESS == response.mStatus) {
            if (!(response.mResult)) {
                CustomToast.getInstance(this).show("修改失败", CustomToast.ToastType.FAIL);
            }
            else {
                CustomToast.getInstance(this).show("修改成功", CustomToast.ToastType.SUCCESS);
                viewManager.updatePetName(response.mReq_name);
                // Saving the accepted name locally keeps the stored name, which PetManager.hasPet
                // reads, in step with the rename.
                PetCatViewPreference.setPetName(this, GlobalApp.getUserProfile().getPersonId(), response.mReq_name);
            }
        }
        else {
            CustomToast.getInstance(this).show("修改失败，请检查网络", CustomToast.ToastType.FAIL);
        }
    }


    @Override
    protected void onDestroy() {
        viewManager.closePopupWindow();
        // Unregisters under the same toString() key that initHandler used.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
        super.onDestroy();
    }

    /**
     * Reads the species through GlobalApp.gMainActivity and assumes cat when there is no main
     * activity; PetManager.petIsCat uses the top activity instead.
     */
    public static boolean petIsCat() {
        if (null != GlobalApp.gMainActivity) {
            String species = PetCatViewPreference.getPetSpecies(GlobalApp.gMainActivity, GlobalApp.getUserProfile().getPersonId());
            if (TextUtils.equals(species, "cat")) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Carries one info response to viewManager.updateView when the posted message runs.
     */
    public class UpdateViewRunnable implements Runnable {
        private PetCatService.PetGetCatInfo info;
        public UpdateViewRunnable(PetCatService.PetGetCatInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            viewManager.updateView(info);
        }
    }
}
