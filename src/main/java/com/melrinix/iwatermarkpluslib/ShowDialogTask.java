/*
 * Runs on the UI thread and shows the message held by its DelayedShowTask. When
 * PhotoQueue.hasNext() is true, it builds a list dialog whose title is the centered message and
 * whose items and click handling come from WatermarkActivity. Otherwise it uses the activity's
 * showAlert with a DialogClickListener, which resets the export state.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.StyleRes;

import android.app.AlertDialog;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.widget.ListAdapter;

import app.watermark.PhotoQueue;

public class ShowDialogTask implements Runnable {

	public final DelayedShowTask delayedShowTask;

	public ShowDialogTask( DelayedShowTask delayedShowTask ) {
		this.delayedShowTask = delayedShowTask;
	}

	@Override
	public void run() {
		// Show the alert with the message
		if ( PhotoQueue.hasNext() ) {
			AlertDialog.Builder b = new AlertDialog.Builder( delayedShowTask.activity, StyleRes.AlertDialogTheme );
			SpannableString s = new SpannableString( delayedShowTask.message );
			// The span runs from index 0 to the message length, so the whole title is centered.
			s.setSpan( new AlignmentSpan.Standard( Layout.Alignment.ALIGN_CENTER ), 0, delayedShowTask.message.length(), 0 );
			b.setTitle( s );
			final ListAdapter saveItemAdapter = WatermarkActivity.getExportMessageAdapter( delayedShowTask.activity );
			b.setAdapter( saveItemAdapter, WatermarkActivity.getDialogClickListener( delayedShowTask.activity ) );
			final AlertDialog alertDialog = b.create();
			// With both calls, neither a touch outside nor the back key closes the dialog, so it
			// stays up until an item is chosen.
			alertDialog.setCanceledOnTouchOutside( false );
			alertDialog.setCancelable( false );
			alertDialog.show();
		} else {
			delayedShowTask.activity.showAlert( "", delayedShowTask.message, new DialogClickListener( ShowDialogTask.this ) );
		}
	}
}
