/*
 * Runnable that makes the role, house, pet and home items of the decorate menu clickable again
 * when run.
 */
package com.obvilor.minius.menu;

class EnableClicksRunnable implements Runnable
{
    final MenuDecorateActivity activity;

    EnableClicksRunnable( MenuDecorateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.roleItem.setClickable(true);
        this.activity.houseItem.setClickable(true);
        this.activity.petItem.setClickable(true);
        this.activity.homeItem.setClickable(true);
    }
}
