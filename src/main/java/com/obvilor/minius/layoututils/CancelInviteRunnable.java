/*
 * Wraps an optional callback so the dialog can always run something on cancel; a null callback
 * makes cancel do nothing.
 */
package com.obvilor.minius.layoututils;

/**
 * Cancel button of the invite dialog: runs only the negative callback, if one was given.
 */
final class CancelInviteRunnable implements Runnable
{
    final Runnable onCancel;

    CancelInviteRunnable(Runnable onCancel)
    {
        this.onCancel = onCancel;
    }

    @Override
    public void run()
    {
        if (onCancel != null)
        {
            onCancel.run();
        }
    }
}
