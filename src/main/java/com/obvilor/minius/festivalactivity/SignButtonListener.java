/*
 * Sends a sign request for the tapped cell of the user's grid. The image url and content come from
 * meSignList, the list the adapter indexes.
 */
package com.obvilor.minius.festivalactivity;

class SignButtonListener implements FestivalSignAdapter.OnBtnClickListener {

    final FestivalSignDialog dialog;

    SignButtonListener(FestivalSignDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(int position) {

        dialog.requestSign(dialog.meSignList.get(position).mImageUrl, dialog.meSignList.get(position).mContent);
    }
}
