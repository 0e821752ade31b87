/*
 * Adds nothing to WebView; the two-argument constructor is the one layouts use to inflate it from
 * XML.
 */
package com.drameren.mininet;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of layout webfragment. Fullscreen video is handled by VideoEnabledWebChromeClient.
 */
public class VideoEnabledWebView extends WebView {

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
