/*
 * Handles the button in the spouse grid: every position sends the same remind request, since the
 * position is not used.
 */
package com.obvilor.minius.festivalactivity;

class RemindClickListener implements FestivalSignAdapter.OnBtnClickListener {

    final FestivalSignDialog dialog;

    RemindClickListener(FestivalSignDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(int position) {

        dialog.requestRemind();
    }
}
