/*
 * Timer task that, when run, sends an empty normal pet message.
 */
package com.obvilor.minius.cocos2dx.pet;

import java.util.TimerTask;

// 重设宠物的普通消息
final class PetResetMessageTask extends TimerTask {

    @Override
    public void run() {
        Pet.petSetNormalMessage("");
    }
}
