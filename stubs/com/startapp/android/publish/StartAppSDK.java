/*
 * Stand-in for the StartApp ad SDK, which is not rebuilt here: init keeps nothing and fetches
 * nothing, so that MainActivity can start without the ad service.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
