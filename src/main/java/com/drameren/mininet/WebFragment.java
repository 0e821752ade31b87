/*
 * Shows one page in a VideoEnabledWebView from the title and link in its arguments, and reaches
 * back into MainActivity for shared state. Before each link navigation it pushes the current URL
 * onto prevURLs, which the activity pops on back. Its chrome client drives the activity's progress
 * bar and title, and toggles fullscreen by changing window flags, the action bar and the drawer
 * lock. If TinyDB holds a different saved URL for this title, DialogLoadLast is shown instead of
 * loading the link directly.
 */
package com.drameren.mininet;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.startapp.android.publish.banner.Banner;

import java.util.Stack;

public class WebFragment extends Fragment {
	
	private VideoEnabledWebView webView;
	private VideoEnabledWebChromeClient webChromeClient;
    /**
     * URLs left by link navigation, newest on top; MainActivity pops them on back.
     */
    private Stack<String> prevURLs = new Stack<String>();
    private MainActivity act;
    private String title;
    private String link;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public WebFragment() {
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.webfragment, container,
				false);

        // The host must be a MainActivity, because its fields and TinyDB are used throughout.
        act = (MainActivity)getActivity();

		// Retrieve title and link:
		title = getArguments().getString("title");
		link = getArguments().getString("link");


        // Ads:
        final Banner banner = (Banner)rootView.findViewById(R.id.startAppBanner);
        final Button button = (Button) rootView.findViewById(R.id.closead);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                banner.hideBanner();
                button.setVisibility(View.GONE);
                act.adsClosed = true; // Global
            }
        });

        // Each selection creates a new fragment, so a click simulated here hides the banner again
        // once the user has closed an ad.
        if (act.adsClosed) { // Global
            button.performClick();
        }

		// WebView:
		webView = (VideoEnabledWebView)rootView.findViewById(R.id.webView);
		WebSettings settings = this.webView.getSettings();

		settings.setSupportZoom(true);
		// Wide viewport with overview mode fits pages to the screen width, and zoom is left to the
		// user.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);

        // WebViewClient
		// View in non-fullscreen mode
	 	View nonVideoLayout = act.findViewById(R.id.content_frame);
	 	ViewGroup videoLayout = (ViewGroup)act.findViewById(R.id.videoLayout);
	 	webView.setWebViewClient(new WebViewClient() {
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Returning false lets the WebView load the URL itself; the push only records
            	// where back should return to.
            	prevURLs.push(webView.getUrl()); // Push previous
                return false;
            }
		 });
	
	 	webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout) {
	 		@Override
	 		public void onProgressChanged(WebView view, int progress)
	 		{
                // The title shows a loading text until progress reaches 100, then goes back to the
                // site title.
                act.getActionBar().setTitle("Yükleniyor...");
	 			// Window progress runs from 0 to 10000, so for example 45 becomes 4500.
	 			act.setProgress(progress * 100);
	 			if ( progress == 100 ) {
                    act.getActionBar().setTitle(act.mTitle);
	 			}
	 		}
	 	};
	 	webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
	 	{
	 		@Override
	 		public void toggledFullscreen(boolean fullscreen)
	 		{
	 			if (fullscreen)
	 			{	
	 				WindowManager.LayoutParams attrs = act.getWindow().getAttributes();
	 			    // Fullscreen hides the status bar, keeps the screen on, dims system UI, hides
	 			    // the action bar and locks the drawer closed so a swipe cannot open it.
	 			    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; // Hide notification bar
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON; // Keep screen on
	 			    act.getWindow().setAttributes(attrs);
	 			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	 			        act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	 			    }
                    act.getActionBar().hide(); // Hide action bar
                    act.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    Toast.makeText(act,
	 				       "Tam ekrandan çıkmak için \"Geri\" tuşuna basınız.", Toast.LENGTH_LONG).show();
	 			}
	 			else
	 			{	
	 				WindowManager.LayoutParams attrs = act.getWindow().getAttributes();
	 			    // Leaving fullscreen clears each flag set on entry and unlocks the drawer.
	 			    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN; // Show notification bar
	 			    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON; // Release keeping screen on
                    act.getWindow().setAttributes(attrs);
	 			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	 			        act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	 			    }
                    act.getActionBar().show();
                    act.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	 			}
	 		}
	 	});

	 	webView.setWebChromeClient(webChromeClient);

	 	// A non-empty saved URL for this title that differs from the link triggers DialogLoadLast;
	 	// otherwise the link loads as given.
	 	if (!act.tinydb.getString(title).equals("") && !act.tinydb.getString(title).equals(link)) {
	 		new DialogLoadLast(act, title, link, act.tinydb.getString(title));
	 	} else { // Load link
	 		webView.loadUrl(link);
	 	}

        return rootView;
    }

    /**
     * Blanks the page, then looks up WebView.onPause by reflection and invokes it. Any failure is
     * caught and its stack trace printed, so teardown continues.
     */
    public void safeDestroyWebview() {
        webView.loadUrl("about:blank");
        try {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public VideoEnabledWebView getWebView() {
    	return webView;
    }
    
    public VideoEnabledWebChromeClient getWebChromeClient() {
    	return webChromeClient;
    }
    
    /**
     * Returns the live stack, not a copy, so pops by the activity change this fragment's state.
     */
    public Stack<String> getPrevURLs() {
    	return prevURLs;
    }

    public String getTitle() {
        return title;
    }
    public String getLink() {
        return link;
    }
}
