/*
 * Null-tolerant wrapper: running it runs onSuccess when present and does nothing when onSuccess is
 * null.
 */
package com.obvilor.minius.layoututils;

final class SafeRunnable implements Runnable
{
    final Runnable onSuccess;

    SafeRunnable(Runnable onSuccess)
    {
        this.onSuccess = onSuccess;
    }

    @Override
    public void run()
    {
        if(onSuccess != null)
        {
            onSuccess.run();
        }
    }
}
