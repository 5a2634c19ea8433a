/*
 * Hosts the red book screen. On activity creation it gets the SweetnessHandler for slot 0, becomes
 * its responder, builds RedBookViewManager and sends three info requests tagged with the handler.
 * Responses return through handleRespond, which routes each response type to the view manager or
 * to a failure toast. EventBus events start a couple-picture upload or a love-declaration change.
 * The fragment registers on the bus after setup and unregisters in onDestroy.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarano.lovershouse.R;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.sweetness.BusGetCouplePicSuccEvent;
import com.obvilor.eventbus.sweetness.BusModifyLoveDeclarationEvent;
import com.obvilor.eventbus.sweetness.BusUploadCouplePicSuccEvent;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.person.sweetness.SweetnessActivity;
import com.obvilor.minius.person.sweetness.SweetnessHandler;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.levelsystem.LevelSysService;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RedBookFragment extends Fragment implements SweetnessHandler.RespondHandler {

  private SweetnessHandler handler;
  private FragmentActivity activity;
  private RedBookViewManager viewManager;
  /**
   * Holds the text shown before the latest declaration change, so it can be put back if that
   * change fails; it is null when nothing is pending.
   */
  private String pendingDeclaration = null;

  /**
   * The index is kept in the arguments Bundle; getShownIndex reads it back with 0 as the default.
   */
  public static RedBookFragment newInstance(int index) {
    RedBookFragment f = new RedBookFragment();
    Bundle args = new Bundle();
    args.putInt("index", index);
    f.setArguments(args);
    return f;
  }

  public int getShownIndex() {
    return getArguments().getInt("index", 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.sweetness_redbook_fragment_layout, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The order matters: the handler must exist before the view manager is built with it and
    // before requests tagged with it are sent.
    activity = getActivity();
    
    ensureHandler();

    viewManager = new RedBookViewManager(activity, handler);
    viewManager.initViews();

    loadData();

    // Registration comes after the view manager exists, because both bus handlers use it.
    EventBus.getDefault().register(this);
  }

  private void ensureHandler() {
    if (null == handler) {
      // Reuses the activity's slot 0 handler when one exists, otherwise creates it; the activity
      // must be a SweetnessActivity. Either way this fragment is set as its responder.
      handler = ((SweetnessActivity) activity).getHandler(0);
      if (null == handler) {
        handler = ((SweetnessActivity) activity).createFragmentHandler(0);
      }
      handler.setRespondHandler(this);
    }
  }

  private void loadData() {
    requestAllInfo();
  }

  private void requestAllInfo() {
    LevelSysService.GetSweetnessInfo res = new LevelSysService.GetSweetnessInfo();
    // The handler's string form goes into each request so that responses can be matched back to
    // this handler.
    ServiceDispatcher.getInstance().userRequestTransaction(res.toJSONObject(handler.toString()));

    LevelSysService.GetLevelInfo levelInfo = new LevelSysService.GetLevelInfo();
    ServiceDispatcher.getInstance()
        .userRequestTransaction(levelInfo.toJSONObject(handler.toString()));

    LevelSysService.GetCertificationConfig certificationConfig =
        new LevelSysService.GetCertificationConfig();
    ServiceDispatcher.getInstance().userRequestTransaction(
        certificationConfig.toJSONObject(handler.toString()));
  }

  public Handler getHandler() {
    return this.handler;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, which comes after onActivityCreated has created the view manager.
    viewManager.showGetRewardAnim();
    viewManager.refresh();
  }

  @Override
  public void handleRespond(BaseEvent event) {
    // An exception while handling a response is printed and dropped. Response types not listed
    // here are ignored.
    try {
      if (event instanceof LevelSysService.GetSweetnessInfo) {
        LevelSysService.GetSweetnessInfo res = (LevelSysService.GetSweetnessInfo) event;
        viewManager.updateSweetnessRelativeView(res);
      } else if (event instanceof LevelSysService.GetLevelInfo) {
        LevelSysService.GetLevelInfo levelRes = (LevelSysService.GetLevelInfo) event;
        viewManager.updateLevelRelativeView(levelRes);
      } else if (event instanceof LevelSysService.UploadCouplePic) {
        handleUploadCouplePic((LevelSysService.UploadCouplePic) event);
      } else if (event instanceof LevelSysService.ModifyLoveDeclaration) {
        handleModifyLoveDeclaration((LevelSysService.ModifyLoveDeclaration) event);
      } else if (event instanceof LevelSysService.GetCertificationConfig) {
        handleCertificationConfig((LevelSysService.GetCertificationConfig) event);
      } else if (event instanceof LevelSysService.GetReward) {
        handleGetReward((LevelSysService.GetReward) event);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void uploadGroupPic() {
    // The view is updated before the upload request is sent, so the view does not wait for the
    // result.
    viewManager.updateGroupPic();

    LevelSysService.UploadCouplePic req = new LevelSysService.UploadCouplePic();
    ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
  }

  private void handleUploadCouplePic(LevelSysService.UploadCouplePic res) {
    // A success is announced on the bus for other listeners; a failure only shows a toast.
    if (Transaction.Status.SUCCESS == res.mStatus) {
      EventBus.getDefault().post(new BusUploadCouplePicSuccEvent());
    } else {
      CustomToast.getInstance(activity).show("上传合照失败了,重新试试吧", CustomToast.ToastType.FAIL);
    }
  }

  private void modifyLoveDeclaration(String oldDeclaration, String newDeclaration) {
    // 记录原恋爱宣言
    pendingDeclaration = oldDeclaration;
    LevelSysService.ModifyLoveDeclaration req = new LevelSysService.ModifyLoveDeclaration();
    req.mRequest_declaration = newDeclaration;
    ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
  }

  private void handleModifyLoveDeclaration(LevelSysService.ModifyLoveDeclaration res) {
    // Success needs both a successful transaction and a true result; otherwise the saved text, if
    // any, is shown again.
    if (Transaction.Status.SUCCESS == res.mStatus && res.mResult) {
      pendingDeclaration = null;
    } else {
      if (null != pendingDeclaration) {
        viewManager.updateManifesto(pendingDeclaration);
      }
      CustomToast.getInstance(activity).show("修改失败,请检查网络噢", CustomToast.ToastType.FAIL);
    }
  }

  private void handleCertificationConfig(LevelSysService.GetCertificationConfig res) {
    if (Transaction.Status.SUCCESS == res.mStatus) {
      viewManager.updateViewForValentine(res);
    }
  }

  private void handleGetReward(LevelSysService.GetReward res) {
    if (Transaction.Status.SUCCESS == res.mStatus) {
      viewManager.setShareSucc(res);
    }
  }

  /**
   * With PostThread, the method runs on the thread that posted the event.
   */
  @Subscribe(threadMode = ThreadMode.PostThread)
  public void onUserEvent(BusGetCouplePicSuccEvent event) {
    uploadGroupPic();
  }

  @Subscribe(threadMode = ThreadMode.PostThread)
  public void onUserEvent(BusModifyLoveDeclarationEvent event) {
    modifyLoveDeclaration(event.mOldDeclaration, event.mNewDeclaration);
  }

  /**
   * Only refreshes the views; no requests are sent here.
   */
  public void refreshContentUI() {
    viewManager.refresh();
  }

}
