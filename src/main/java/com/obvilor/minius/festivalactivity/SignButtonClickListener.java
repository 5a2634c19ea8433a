/*
 * Passes a tap on a cell's button to the adapter's OnBtnClickListener with the position captured
 * at bind time; the tap does nothing while no listener is set.
 */
package com.obvilor.minius.festivalactivity;

import android.view.View;

class SignButtonClickListener implements View.OnClickListener{

    final FestivalSignAdapter adapter;
    final int position;

    SignButtonClickListener(FestivalSignAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.btnClickListener != null){
            adapter.btnClickListener.onClick(position);
        }
    }
}
