/*
 * Runs the manager's startup on the UI thread: it registers the event handler first, then restores
 * the saved pet state, which is shown through that setup.
 */
package com.obvilor.minius.petcat.petaction;

/**
 * 宠物动作初始化的业务运行
 */
class PetActionInitRunnable implements Runnable {
    final PetActionManager manager;

    PetActionInitRunnable (final PetActionManager _manager){
        manager = _manager;
    }

    @Override
    public void run() {
        //注册各种事件回调
        manager.registerEventHandler();

        //恢复宠物最后保存的数据
        manager.restoreLastState();
    }
}
