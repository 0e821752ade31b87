/*
 * Stand-in for the StartApp ad SDK's banner, which is not rebuilt here: a view that layouts can
 * inflate, showing a plain placeholder where the ad would be. hideBanner() hides it.
 */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Reklam");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 221, 120));
	}

	public void hideBanner() {
		setVisibility(GONE);
	}
}
