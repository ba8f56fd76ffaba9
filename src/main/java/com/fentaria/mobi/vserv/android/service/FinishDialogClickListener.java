/*
 * Dialog button handler that dismisses the dialog and then finishes the shared manager, ignoring
 * which button was pressed.
 */
package com.fentaria.mobi.vserv.android.service;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener
{
    private VservServiceManager manager;

    FinishDialogClickListener(VservServiceManager vservServiceManager)
    {
        this.manager=vservServiceManager;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        manager.finish();
    }
}
