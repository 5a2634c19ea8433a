/*
 * Runs once Cocos confirms login and pushes the local user's state into the Cocos layer. It sets
 * the figure resource directory, spouse position, action state, dress, role menu, pet data,
 * account balance, estate, house and roof, all taken from GlobalApp's user profile and local
 * stores. Before that it clears the cloakroom controller and all timers. It brackets the whole
 * sequence with Communication.gNeedForceSendMsg set to true, then posts BusCocosLoginSucc on the
 * default EventBus as the last step.
 */
package com.obvilor.minius.cocos2dx.communication;

import com.obvilor.common.GlobalApp;
import com.obvilor.eventbus.cocos.BusCocosLoginSucc;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.account.CocAccount;
import com.obvilor.minius.cocos2dx.cloakroom.CloakViewController;
import com.obvilor.minius.cocos2dx.cocosmanager.A2CMsgCallback;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.pet.Pet;
import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.minius.main.ActionManager;
import com.obvilor.minius.petcat.PetCatViewPreference;
import com.obvilor.minius.petcat.petaction.PetActionManager;
import com.obvilor.service.shop.ShopService;
import com.obvilor.service.shopcloak.ShopCloakFileManager;
import com.obvilor.utils.XNTimerManager;

import de.greenrobot.event.EventBus;

import java.io.File;

final class LoginSuccCallback implements A2CMsgCallback {
    @Override
    public void succ() {
        // Set true here and back to false just before the event is posted, so every Cocos call
        // made between the two assignments runs with the flag set.
        Communication.gNeedForceSendMsg = true;
        // 设置人物资源目录
        Role.setFigureResourceDir(ShopCloakFileManager.getCloakShopRootDir() + File.separator);
        Role.setSpousePosition(GlobalApp.getUserProfile().getSpouseLocation());
        // 设置本地动作状态
        ActionManager.getInstance().setLocalActionState();
        // 发送设置本地人物装扮
        Android2CocosMsgManager.getInstance().modifyRoleDress();
        // 设置人物菜单
        Role.setRoleMenu();
        // 清除衣帽间控制器实例
        CloakViewController.clearInstance();
        // 清空所有timer
        XNTimerManager.getInstance().clearTimerTask();


        // pet的相关信息
        Pet.petSetLev();
        PetActionManager.getInstance().resetData();
        // The three pet reads below use the topmost activity from MyActivityManager as context and
        // the current user's personId as the lookup key.
        Pet.petSetSpecies(PetCatViewPreference.getPetSpecies(MyActivityManager.getInstance().getTop(),GlobalApp.getUserProfile().getPersonId()));
        Pet.petSetAdoptStatus(PetCatViewPreference.getPetAdoptStatus(MyActivityManager.getInstance().getTop(),GlobalApp.getUserProfile().getPersonId()));
        Pet.petSetFigure(PetCatViewPreference.getPetCloakInfo(MyActivityManager.getInstance().getTop(), GlobalApp.getUserProfile().getPersonId()));

        CocAccount.cocAccountSetBalance(ShopService.getLocalCandy(), ShopService.getLocalDiamond()); // 设置账户信息
        Role.setEstate(GlobalApp.getUserProfile().getEstateInfo());             // 设置地产信息
        Role.setHouse(GlobalApp.getUserProfile().getHouseInfo());               // 设置房屋信息
        Role.setRoof(GlobalApp.getUserProfile().getRoofInfo());

        // 设置cocos中配偶是否登陆的信息
        if (!GlobalApp.getUserProfile().getMatchHasLogin()) {
            // Passes the negation of getMatchHasLogin, so the value is true only when the spouse
            // has never logged in.
            Role.setSpouseIsNeverLogin(true);
        } else {
            Role.setSpouseIsNeverLogin(false);
        }

        Communication.gNeedForceSendMsg = false;
        // Posted last, so BusCocosLoginSucc subscribers run only after all role, pet and account
        // values have been sent.
        EventBus.getDefault().post(new BusCocosLoginSucc());
    }

    @Override
    public void fail() {}
}
