/*
 * Routes user-guide messages coming from the Cocos side. handleCocosMsg treats any message that
 * carries a success value as an acknowledgement and passes it to Android2CocosMsgManager.
 * Otherwise it dispatches on the command, and only informProgress has an effect. handleProgress
 * records the reported progress through UserGuide.setProgress and then reacts to it: it advances
 * guide stages, uploads statistics events, opens screens, or shows dialogs whose callbacks are the
 * Runnables of this package.
 */
package com.obvilor.minius.cocos2dx.userguide;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.album.AlbumActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.house.House;
import com.obvilor.minius.layoututils.UmengShowUtil;
import com.obvilor.minius.memorial.MemorialActivity;
import com.obvilor.minius.petadopt.PetAdoptActivity;
import com.obvilor.minius.petadopt.PetAdoptSuccDialog;
import com.obvilor.minius.petcat.PetCatViewPreference;
import com.obvilor.minius.petcat.PetManager;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONObject;

public class UserGuideMsgHandler {

    /**
     * The acknowledgement check comes first, so a message with is_succ_val set is never dispatched
     * by cmd, even when cmd is non-null. A message with neither value is dropped. The informTask
     * command is accepted but has no handler, so it falls through with no effect.
     */
    public static void handleCocosMsg(final int cur_index, final CommonProtocol.CommonVal operation_val,
                                      final CommonProtocol.ModuleEnum moudule, final String cmd,
                                      final CommonProtocol.CommonVal is_succ_val,
                                      final JSONObject content) {

        boolean tmp_is_succ = true;
        if(is_succ_val!=null){
            // Only SUCC counts as success; any other CommonVal value gives handleAck(cur_index,
            // false).
            tmp_is_succ = CommonProtocol.CommonVal.SUCC == is_succ_val?true:false;
            Android2CocosMsgManager.getInstance().handleAck(cur_index, tmp_is_succ);
        }else if(cmd!=null){
            switch (cmd) {
                case UserGuideProtocol.INFORM_PROGRESS:
                    handleProgress(content);
                    break;
                case UserGuideProtocol.INFORM_TASK:
                    break;
                default:
                    break ;
            }
        }
        return ;
    }

    /**
     * Runs only while GlobalApp.gMiniusCocos2dxActivity is set; when it is null the message is
     * dropped and the progress is not stored either. Any exception is caught, printed and reported
     * through LogConfig.Assert(false), so the caller never sees it. Examples are a missing
     * PROGRESS key, which makes getString throw, or a null content.
     */
    private static void handleProgress(final JSONObject content) {
        try{
            Activity tmp_activity = GlobalApp.gMiniusCocos2dxActivity;
            if(tmp_activity != null){
                String tmp_progress = content.getString(UserGuideProtocol.PROGRESS_KEY);
                // The progress is stored before the switch, so every value is recorded, including
                // values that reach only an empty case or the default branch.
                UserGuide.setProgress(tmp_progress);
                switch (tmp_progress){
                    case UserGuideProtocol.CocProProgress_invitor_startAtHouse :
                        break;
                    case UserGuideProtocol.CocProProgress_invitee_startAtHouse :
                        break;
                    // Invitor and invitee values share one branch here and in the paired cases
                    // below, so both roles trigger the same UserGuide step.
                    case UserGuideProtocol.CocProProgress_invitor_finishAtHouse :
                    case UserGuideProtocol.CocProProgress_invitee_finishAtHouse :
                        UserGuide.finishAtHouse();
                        break;
                    // Both Runnables call UserGuide.backFromInvite, so whichever callback the
                    // dialog runs leads to the same call.
                    case UserGuideProtocol.CocProProgress_invitor_inviteSpouse :
                        UmengShowUtil.showDialog(GlobalApp.gMiniusCocos2dxActivity,
                                new BackFromInviteRunnable(),
                                new BackFromInviteTaskRunnable());
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_backFromInvite :
                        break;
                    // A stage start advances UserGuide and then uploads the statistics event for
                    // that stage; a stage finish only advances UserGuide.
                    case UserGuideProtocol.CocProProgress_invitor_startAtRoof :
                    case UserGuideProtocol.CocProProgress_invitee_startAtRoof :
                        UserGuide.startAtRoof();
                        UmengStatistics.getInstance().
                                uploadNewUserGuideEvent(tmp_activity,
                                        UmengStatistics.NewUserGuideEvent.GuideEvent_onthebalcony);
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_finishAtRoof :
                    case UserGuideProtocol.CocProProgress_invitee_finishAtRoof :
                        UserGuide.finishAtRoof();
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_startAtSeasideTown :
                    case UserGuideProtocol.CocProProgress_invitee_startAtSeasideTown :
                        UserGuide.startAtSeasideTown();
                        UmengStatistics.getInstance().
                                uploadNewUserGuideEvent(tmp_activity,
                                        UmengStatistics.NewUserGuideEvent.GuideEvent_gooutside);
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_finishAtSeasideTown :
                    case UserGuideProtocol.CocProProgress_invitee_finishAtSeasideTown :
                        UserGuide.finishAtSeasideTown();
                        // The field is read again from GlobalApp and null-checked before the cast,
                        // because checkIsNeedShowSignIn is a MiniusCocos2dxActivity method.
                        if(GlobalApp.gMiniusCocos2dxActivity!=null){
                            ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).checkIsNeedShowSignIn();
                        }
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_backFromCalendar :
                        break;
                    case UserGuideProtocol.CocProProgress_invitee_backFromAlbum :
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_goToCalendar :
                        // The matching new-message count is reset to 0 before the screen opens;
                        // the album branch below does the same for "album".
                        // overridePendingTransition comes directly after startActivity so that the
                        // slide animation applies to that transition.
                        House.setNewMsgNum("calendar", 0);
                        tmp_activity.startActivity(new Intent(tmp_activity, MemorialActivity.class));
                        tmp_activity.overridePendingTransition(R.anim.transfor_slide_in_right,
                                R.anim.transfor_slide_out_left);
                        break;
                    case UserGuideProtocol.CocProProgress_invitee_goToAlbum :
                        House.setNewMsgNum("album", 0);
                        tmp_activity.startActivity(new Intent(tmp_activity, AlbumActivity.class));
                        tmp_activity.overridePendingTransition(R.anim.transfor_slide_in_right,
                                R.anim.transfor_slide_out_left);
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_goToCloakRoom :
                    case UserGuideProtocol.CocProProgress_invitee_goToCloakRoom :
                        Communication.loadCloakRoom();
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_backFromCloakRoom :
                        break;
                    case UserGuideProtocol.CocProProgress_invitee_backFromCloakRoom :
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_goToTask :
                    case UserGuideProtocol.CocProProgress_invitee_goToTask :
                        ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).showTaskList();
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_backFromTaskPause :
                        break;
                    case UserGuideProtocol.CocProProgress_invitee_backFromTaskPause :
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_backFromTaskAhead :
                        break;
                    case UserGuideProtocol.CocProProgress_invitee_backFromTaskAhead :
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_goToPetHouse :
                    case UserGuideProtocol.CocProProgress_invitee_goToPetHouse :
                        // Without a pet, the adoption screen opens and no callback is set here.
                        // With a pet, a success dialog shows the stored pet name. Its cat flag is
                        // true only when the stored species equals "cat", and TextUtils.equals
                        // gives false for a null species.
                        if(PetManager.hasPet() == false){
                            tmp_activity.startActivity(new Intent(tmp_activity, PetAdoptActivity.class));
                            tmp_activity.overridePendingTransition(R.anim.transfor_slide_in_right,
                                    R.anim.transfor_slide_out_left);
                        }else{
                            PetAdoptSuccDialog tmp_dialog = new PetAdoptSuccDialog(
                                    tmp_activity,
                                    PetCatViewPreference.getPetName(tmp_activity, GlobalApp.getUserProfile().getPersonId()),
                                    TextUtils.equals(PetCatViewPreference.getPetSpecies(tmp_activity, GlobalApp.getUserProfile().getPersonId()), "cat"));
                            // The Runnable keeps a reference to this same dialog, so confirming
                            // both dismisses it and calls UserGuide.backFromPetHouse.
                            tmp_dialog.setConformCallback(new DismissPetDialogRunnable(tmp_dialog));
                            tmp_dialog.show();
                        }
                        break;
                    case UserGuideProtocol.CocProProgress_invitee_backFromPetHouse :
                        break;
                    case UserGuideProtocol.CocProProgress_invitor_backFromPetHouse :
                        break;

                    default :
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return ;
    }

}
