/*
 * Handles a picture click in the diary2 editor. For the last item it only clears the picture;
 * otherwise it merges the item's text into the next item and removes the item. It then refreshes
 * the list.
 */
package com.obvilor.minius.diary2;

class AddActivityImageRemovedListener implements Diary2EditAdapter.OnImageRemovedListener
{
    final Diary2AddActivity activity;

    AddActivityImageRemovedListener(Diary2AddActivity activity){
        this.activity = activity;
    }

    @Override
    public void onImageRemoved(int position) {
        Diary2Holder.ListItem currItem = activity.items.get(position);

        // The last item has no next item to merge into, so only its picture path is cleared and
        // its text stays.
        if (position == activity.items.size() - 1) {
            currItem.mPicPath = "";
        } else {
            Diary2Holder.ListItem nextItem = activity.items.get(position + 1);
            // Example: removing position 2 of [a,b,c,d] sets the old item 3's text to "c\nd".
            // After the removal that item sits at index 2 and keeps its own picture.
            nextItem.mContent = currItem.mContent + "\n" + activity.items.get(position + 1).mContent;
            activity.items.remove(position);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
