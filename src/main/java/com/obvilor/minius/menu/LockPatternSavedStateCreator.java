/*
 * Parcelable creator that rebuilds LockPatternView saved state from a parcel and allocates arrays
 * of it, so the view's state can be restored.
 */
package com.obvilor.minius.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The <code>CREATOR</code> for an <code>SavedState</code>.
 */
final class LockPatternSavedStateCreator implements Parcelable.Creator<LockPatternView.SavedState>
{
    @Override
    public LockPatternView.SavedState createFromParcel(Parcel in)
    {
        return new LockPatternView.SavedState(in);
    }

    @Override
    public LockPatternView.SavedState[] newArray(int size)
    {
        // The new array's slots start as null.
        return new LockPatternView.SavedState[size];
    }
}
