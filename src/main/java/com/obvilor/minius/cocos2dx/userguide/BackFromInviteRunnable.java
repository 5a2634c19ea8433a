/*
 * Runnable that calls UserGuide.backFromInvite; handleProgress passes it as the first callback of
 * the invite dialog.
 */
package com.obvilor.minius.cocos2dx.userguide;

        final class BackFromInviteRunnable implements Runnable{

            @Override
            public void run() {
                UserGuide.backFromInvite();
            }
        }
