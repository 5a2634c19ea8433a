/*
 * Click handler for the delete dialog's confirm button. It asks the diary activity to delete the
 * diary whose name the adapter holds, then clears that name and closes the dialog.
 */
package com.obvilor.minius.diary;

import android.view.View;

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
        // Because the name is cleared after a request, a repeat click does nothing until the
        // adapter is given a new name.
        if(!"".equals(adapter.mDeleteDiaryName))
        {
            ((DiaryActivity)adapter.mActivity).deleteDiaryRequest(adapter.mDeleteDiaryName);
            adapter.mDeleteDiaryName = "";
            if(adapter.mDeleteDialog != null)
                adapter.mDeleteDialog.dismiss();
        }
    }
}
