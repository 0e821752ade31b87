/*
 * When the WebView hands over a fullscreen view, onShowCustomView moves it into videoLayout, hides
 * the page and keeps the WebView's callback. onHideCustomView undoes those steps and then calls
 * that callback. Both report the change to the ToggledFullscreenCallback, which must be set before
 * the first show or hide because neither call checks it for null. onBackPressed lets the activity
 * send the back key here first.
 */
package com.drameren.mininet;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's fullscreen video in videoLayout, hiding nonVideoView meanwhile.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

	public interface ToggledFullscreenCallback {
		void toggledFullscreen(boolean fullscreen);
	}

	private View nonVideoView;
	private ViewGroup videoLayout;
	private View videoView;
	private CustomViewCallback videoViewCallback;
	private boolean isVideoFullscreen = false;
	private ToggledFullscreenCallback toggledFullscreenCallback;

	public VideoEnabledWebChromeClient(View nonVideoView, ViewGroup videoLayout) {
		this.nonVideoView = nonVideoView;
		this.videoLayout = videoLayout;
	}

	public boolean isVideoFullscreen() {
		return isVideoFullscreen;
	}

	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		videoView = view;
		videoViewCallback = callback;
		videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		videoLayout.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the page laid out at its size while the video layout
		// covers it.
		nonVideoView.setVisibility(View.INVISIBLE);
		isVideoFullscreen = true;
		toggledFullscreenCallback.toggledFullscreen(true);
	}

	@Override
	public void onHideCustomView() {
		// This flag makes a second hide, or a hide with no show before it, do nothing, so the
		// WebView's callback is called once per show.
		if (!isVideoFullscreen) {
			return;
		}
		videoLayout.removeView(videoView);
		videoLayout.setVisibility(View.GONE);
		nonVideoView.setVisibility(View.VISIBLE);
		isVideoFullscreen = false;
		videoView = null;
		// Tells the WebView that the video left fullscreen.
		videoViewCallback.onCustomViewHidden();
		toggledFullscreenCallback.toggledFullscreen(false);
	}

	/** Leaves fullscreen and returns true when fullscreen; else returns false and does nothing. */
	public boolean onBackPressed() {
		if (isVideoFullscreen) {
			onHideCustomView();
			return true;
		}
		return false;
	}

}
