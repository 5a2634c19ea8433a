/*
 * Runnable that calls UserGuide.backFromInvite; handleProgress passes it as the second callback of
 * the invite dialog.
 */
package com.obvilor.minius.cocos2dx.userguide;

        final class BackFromInviteTaskRunnable implements Runnable{

            @Override
            public void run() {
                UserGuide.backFromInvite();
            }
        }
