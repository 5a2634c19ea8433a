/*
 * Places floatingLayout flush with the bottom of the keyboard layout at its measured size. It must
 * run after floatingLayout has been measured.
 */
package com.obvilor.minius.community;

class LayoutBottomRunnable implements Runnable {
    final KeyBoardLinearLayout keyBoardLayout;

    LayoutBottomRunnable(KeyBoardLinearLayout keyBoardLayout) {
        this.keyBoardLayout = keyBoardLayout;
    }

    @Override
    public void run() {
        // With height 800 and a measured height of 200, the view spans from 600 to 800.
        keyBoardLayout.floatingLayout.layout(0,
                keyBoardLayout.height - keyBoardLayout.floatingLayout.getMeasuredHeight(),
                keyBoardLayout.floatingLayout.getMeasuredWidth(), keyBoardLayout.height);
    }
}
