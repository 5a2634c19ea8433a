/*
 * Watches the comment input for edits to a leading "@另一半 " prefix. beforeTextChanged records
 * whether an edit starts inside the prefix (inputAhead) or at its trailing space (toDelete).
 * afterTextChanged reports each raised flag, with the new text, to the listener if one is set, and
 * clears it. Face handling is then left to FaceTextWatcher.
 */
package com.obvilor.minius.community.topic;

import android.app.Activity;
import android.text.Editable;

import com.obvilor.minius.layoututils.face.FaceTextWatcher;

public class PostCommentTextWatcher extends FaceTextWatcher
{
    /**
     * 判断是否会提前@另一半
     */
    private boolean inputAhead = false;
    
    /**
     * 判断是否会删除@另一半
     */
    private boolean toDelete = false;
    
    private OnAfterTextChangedListener listener;
    
    private final String partnerPrefix = "@另一半 ";
    
    public PostCommentTextWatcher()
    {
        super();
    }
    
    public PostCommentTextWatcher(Activity activity, int width)
    {
        super(activity, width);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        String text = s.toString();
        // The prefix is five characters, so an index below 4 falls inside the prefix and index 4
        // is its trailing space. For example, typing at index 2 of "@另一半 你好" sets inputAhead, and
        // deleting the space at index 4 sets toDelete.
        if (text.length() >= partnerPrefix.length() && partnerPrefix.equals(text.substring(0, partnerPrefix.length())))
        {
            if (start < partnerPrefix.length() - 1)
            {
                inputAhead = true;
            }
            else
            {
                inputAhead = false;
            }
            
            if (start == partnerPrefix.length() - 1)
            {
                toDelete = true;
            }
            else
            {
                toDelete = false;
            }
        }
        else
        {
            // Any text without the prefix clears both flags, so a stale flag never carries over.
            inputAhead = false;
            toDelete = false;
        }
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
        // Flags are cleared only when they are reported. With no listener they stay set until the
        // next beforeTextChanged overwrites them.
        if (listener != null)
        {
            if (toDelete)
            {
                listener.onToDeleteAtPartnerListener(s.toString());
                toDelete = false;
            }
            if (inputAhead)
            {
                listener.onInputAheadAtPartnerListener(s.toString());
                inputAhead = false;
            }
        }
        // Runs after the prefix callbacks, so FaceTextWatcher handles the text as it is at that
        // point.
        super.afterTextChanged(s);
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
    
    public void setOnAfterTextChangedListener(OnAfterTextChangedListener listener)
    {
        this.listener = listener;
    }
    
    public interface OnAfterTextChangedListener
    {
        public abstract void onInputAheadAtPartnerListener(String text);
        public abstract void onToDeleteAtPartnerListener(String text);
    }
}
