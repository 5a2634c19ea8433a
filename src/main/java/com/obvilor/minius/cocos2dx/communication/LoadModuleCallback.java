/*
 * Handles the success of a loadModule message sent to Cocos. It hides the map loading layout after
 * a module-specific delay, then passes the module and its rebuilt request JSON to
 * CommunicationMsgHandler. Next it clears MiniusCocos2dxActivity.gModuleIsLoading and asks Cocos
 * to release memory. For the house, seasideTown and roof modules it also removes the splash
 * background and checks for sign-in. On the very first entry it schedules a screen capture and a
 * background reset.
 */
package com.obvilor.minius.cocos2dx.communication;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.cocos2dx.MapLoadingLayoutManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cocosmanager.A2CMsgCallback;
import com.obvilor.minius.cocos2dx.communication.CommunicationProtocol.LoadModuleRequest;

final class LoadModuleCallback implements A2CMsgCallback {
    /**
     * Saved when the message is sent so that succ can report which module loaded;
     * request.toJSONObject() is rebuilt at that point rather than reused.
     */
    final ModuleEnum module;
    final LoadModuleRequest request;

    LoadModuleCallback(ModuleEnum me, LoadModuleRequest req){
        module = me;
        request = req;
    }

    @Override
    public void succ() {
        // The hide argument depends on the module: 500 for seasideTown, 1000 for neighborHouse,
        // and 200 for every other module.
        if (ModuleEnum.MODULE_seasideTown == module) {
            // 单独将loading view去掉
            MapLoadingLayoutManager.getInstance().hide(500);
        } else if (ModuleEnum.MODULE_neighborHouse == module) {
            MapLoadingLayoutManager.getInstance().hide(1000);
        } else {
            // 单独将loading view去掉
            MapLoadingLayoutManager.getInstance().hide(200);
        }
        //模块加载完成
        CommunicationMsgHandler.onModuleLoaded(module, request.toJSONObject());

        //置加载模块成功标志
        MiniusCocos2dxActivity.gModuleIsLoading = false;
        //释放模块内存
        Communication.commReleaseMemory();
        // 判断是否有splash view，有的话将其删除
        switch (module) {
            // Only house, seasideTown and roof take the splash path; every other module goes to
            // the default branch and does nothing more.
            case MODULE_house:
            case MODULE_seasideTown:
            case MODULE_roof: {
                // removeLoadingBg is posted 350 ms later on the main activity's handler, while
                // checkIsNeedShowSignIn runs at once.
                if (GlobalApp.gMiniusCocos2dxActivity != null) {
                    ((MiniusMainActivity)GlobalApp.gMainActivity).getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 加载完欢迎view,删掉
                            ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).removeLoadingBg();

                        }
                    }, 350);
                    ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).checkIsNeedShowSignIn();
                }
                // 进入游戏第一次的时候截取一次当前屏幕
                if (null == MiniusCocos2dxActivity.gLastModule) {
                    // 等3秒后，重置背景
                    ((MiniusMainActivity)GlobalApp.gMainActivity).getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MiniusMainActivity.staticResetBg();
                        }
                    }, 3000);

                    ((MiniusMainActivity)GlobalApp.gMainActivity).getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Communication.commCaptureScreen();
                        }
                    }, 1000);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void fail() {
    }
}
