/*
 * Opens DiaryListPhotoScanActivity for a tapped grid cell, passing the adapter's whole photo list
 * and the tapped position.
 */
package com.obvilor.minius.diary;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class PhotoGridItemClickListener implements AdapterView.OnItemClickListener
{
    final DiaryListPhotoGridViewAdapter adapter;

    PhotoGridItemClickListener(DiaryListPhotoGridViewAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent(this.adapter.activity, DiaryListPhotoScanActivity.class);
        // The keys "photoList" and "Position" must match the ones PhotoListLoadThread reads. The
        // list object must be Serializable at runtime, or this cast throws.
        intent.putExtra("photoList", (Serializable)adapter.photoList);
        intent.putExtra("Position", position);
        adapter.activity.startActivity(intent);
    }
}
