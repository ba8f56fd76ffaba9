/*
 * Reacts to the three outcomes of an ad load for a shared VservServiceManager. Failure and no-fill
 * both finish the manager. Success stores the ad, stops and drops any refresh controller, then
 * overlays the ad.
 */
package com.fentaria.mobi.vserv.android.service;

import com.fentaria.mobi.vserv.android.ads.AdLoadCallback;
import com.fentaria.mobi.vserv.android.ads.VservAd;

final class AdLoadHandler implements AdLoadCallback
{
    private VservServiceManager manager;

    AdLoadHandler(VservServiceManager serviceManager)
    {
        this.manager=serviceManager;
    }
    
    @Override
    public void onLoadFailure()
    {
        manager.finish();
    }

    @Override
    public void onLoadSuccess(VservAd ad)
    {
        manager.vservAd=ad;
        if(manager.adController!=null)
        {
            manager.adController.stopRefresh();
            manager.adController=null;
        }
        // Checks the field just assigned, so a null ad is stored but never overlaid.
        if(manager.vservAd!=null)
        {
            manager.vservAd.overlay(manager.overlayContext);
        }
    }

    @Override
    public void onNoFill()
    {
        manager.finish();
    }
}
