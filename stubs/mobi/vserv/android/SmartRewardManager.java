/* Stand-in for the reward ads SDK, which is not rebuilt here: every reward completes at once. */
package mobi.vserv.android;

import android.content.Context;

public class SmartRewardManager {

	public interface SmartRewardListener {
		void onRewardComplete();
	}

	public static void requestReward(Context context, SmartRewardListener listener) {
		listener.onRewardComplete();
	}
}
