/*
 * Broadcast receiver that acts on any intent it receives, whatever its action. It unregisters the
 * manager's finishReceiver from the local broadcast manager of the given context, then finishes
 * the manager.
 */
package com.fentaria.mobi.vserv.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.support.v4.content.LocalBroadcastManager;

final class ManagerStopReceiver extends BroadcastReceiver
{
    private VservServiceManager manager;

    ManagerStopReceiver(VservServiceManager serviceManager)
    {
        this.manager=serviceManager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(manager.finishReceiver);
        manager.finish();
    }
}
