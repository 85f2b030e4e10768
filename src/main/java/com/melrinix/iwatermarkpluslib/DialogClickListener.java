/*
 * Click handler for the fallback alert from ShowDialogTask: whatever button was pressed, it sets
 * the activity's export-done and ready flags to false, sets export type to -1, then dismisses the
 * dialog.
 */
package com.melrinix.iwatermarkpluslib;

import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {
	public final ShowDialogTask showDialogTask;

	public DialogClickListener( ShowDialogTask showDialogTask ) {
		this.showDialogTask = showDialogTask;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		WatermarkActivity.setExportDone( showDialogTask.delayedShowTask.activity, false );
		WatermarkActivity.setReady( showDialogTask.delayedShowTask.activity, false );
		WatermarkActivity.setExportType( showDialogTask.delayedShowTask.activity, -1 );
		dialog.dismiss();
	}
}
