/*
 * Runnable that, when delay is set, sleeps 500 ms on whichever thread runs it, then posts a
 * ShowDialogTask for itself to the activity's UI thread.
 */
package com.melrinix.iwatermarkpluslib;

public class DelayedShowTask implements Runnable
{
    public final WatermarkActivity activity;
    public final boolean delay;
    public final String message;

    public DelayedShowTask( WatermarkActivity activity, boolean delay, String message ) {
		this.activity = activity;
		this.delay = delay;
		this.message = message;
	}

    @Override
    public void run() {
        if ( delay ) {
            try {
                // An interrupted sleep is swallowed, so the dialog is still posted, only sooner.
                Thread.sleep( 500 );
            }
            catch (Exception e) { }
        }
        activity.runOnUiThread( new ShowDialogTask( DelayedShowTask.this ) );
    }
}
