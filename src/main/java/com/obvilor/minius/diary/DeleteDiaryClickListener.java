package com.obvilor.minius.diary;

import android.view.View;

/**
 * Confirms a pending diary deletion and clears it, so repeated taps send only one request.
 */
class DeleteDiaryClickListener
    implements android.view.View.OnClickListener
{
    final MyAdapter adapter;

    DeleteDiaryClickListener(MyAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // An empty id means no deletion is pending.
        if(!"".equals(adapter.deleteDiaryId))
        {
            ((DiaryActivity)adapter.context).deleteDiaryRequest(adapter.deleteDiaryId);
            // Cleared before dismissing, so a later tap does nothing.
            adapter.deleteDiaryId = "";
            if(adapter.deleteDialog != null)
                adapter.deleteDialog.dismiss();
        }
    }
}
