/*
 * Dismisses the alert shown when billing is not ready; the constructor argument is not stored.
 */
package com.fentaria.mobi.vserv.android.donate;

import android.content.DialogInterface;

final class DismissClickListener implements
		DialogInterface.OnClickListener {
	DismissClickListener(ItemClickListener itemClickListener) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
