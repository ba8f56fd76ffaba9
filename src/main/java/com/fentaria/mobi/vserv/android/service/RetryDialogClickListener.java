/*
 * Dialog button handler for a retry prompt. It dismisses the dialog, then calls proceed on the
 * manager if canProceed allows it. Otherwise it shows a new dialog from the stored builder.
 */
package com.fentaria.mobi.vserv.android.service;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class RetryDialogClickListener implements DialogInterface.OnClickListener
{
    private VservServiceManager manager;
    private final AlertDialog.Builder builder;

    RetryDialogClickListener(VservServiceManager vservServiceManager, AlertDialog.Builder builder)
    {
        this.manager=vservServiceManager;
        this.builder=builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();        
        if(manager.canProceed())
        {
            manager.proceed();
        }
        else
        {
            builder.show();
        }
    }
}
