/*
 * Forwards reward completion to the manager. It marks the reward completed first, so
 * proceedAfterReward runs with the flag already set.
 */
package com.fentaria.mobi.vserv.android.service;

import mobi.vserv.android.SmartRewardManager;

final class RewardListener implements SmartRewardManager.SmartRewardListener
{
    private VservServiceManager manager;

    RewardListener(VservServiceManager serviceManager)
    {
        this.manager=serviceManager;
    }
    
    @Override
    public void onRewardComplete()
    {
        manager.setRewardCompleted(true);
        manager.proceedAfterReward();
    }
}
