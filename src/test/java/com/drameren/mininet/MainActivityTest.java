/*
 * Robolectric tests that drive MainActivity through its drawer, options menu, dialogs, back key
 * and chrome client. They check the action bar title, the URL last handed to the fragment's
 * WebView and the values TinyDB keeps. The helpers at the top wrap the repeated steps: start
 * builds a resumed activity, tap clicks a drawer row, menu fires an options item and press clicks
 * a button of the newest dialog, and each helper then runs queued main-looper work. Values written
 * through db() before start() are what the new activity reads at startup.
 */
package com.drameren.mininet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() runs create, start, post-create, resume and visible, so the activity comes back with
	 * its drawer, fragment and first page already in place.
	 */
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Runs every task already queued on the main looper, such as work that click listeners or
	 * dialog buttons post.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the row view through the adapter and passes row as both position and id, which
	 * matches ArrayAdapter, whose item id is the position. The activity's item listener therefore
	 * sees the arguments a real click would give.
	 */
	private static void tap(MainActivity act, int row) {
		ListView list = act.mDrawerList;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
	}

	/** Robolectric draws no frames: runs the drawer's slide as frames would. */
	private static void settle(MainActivity act) {
		// 20 steps of 50 ms give one second of looper time. computeScroll advances the drawer's
		// slide by one step each time, as a drawn frame would.
		for (int frame = 0; frame < 20; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			act.mDrawerLayout.computeScroll();
		}
	}

	private static ObjectDrawerItem row(MainActivity act, int row) {
		return (ObjectDrawerItem) act.mDrawerList.getAdapter().getItem(row);
	}

	/**
	 * Reads act.webFragment afresh on each call, so after a site change it inspects whatever
	 * WebView the fragment then holds.
	 */
	private static String loaded(MainActivity act) {
		return shadowOf(act.webFragment.getWebView()).getLastLoadedUrl();
	}

	/**
	 * Runs the activity's handler for the item id as if the item had been chosen from the options
	 * menu.
	 */
	private static void menu(MainActivity act, int id) {
		act.menu.performIdentifierAction(id, 0);
		idle();
	}

	/**
	 * Acts on the newest AlertDialog only, so each call must come right after the step that shows
	 * the dialog meant.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/**
	 * A new TinyDB over the same default preferences the activity reads, used to seed or inspect
	 * stored values from outside the activity.
	 */
	private static TinyDB db() {
		return new TinyDB(RuntimeEnvironment.getApplication());
	}

	@Test
	public void startShowsMainMenuAndOpensGoogle() {
		MainActivity act = start();
		assertEquals("Google", act.getActionBar().getTitle());
		assertEquals(18, act.mDrawerList.getAdapter().getCount());
		assertEquals("Ana Sayfa", row(act, 0).name);
		assertEquals("Favoriler", row(act, 1).name);
		assertEquals("Video", row(act, 17).name);
		assertEquals(R.drawable.drawer_video, row(act, 17).icon);
		assertEquals("https://www.google.com.tr/", loaded(act));
	}

	@Test
	public void startOpensSavedHomePageOrLastSite() {
		db().putString("anaysafaTitle", "Vikipedi");
		db().putString("anaysafaLink", "https://tr.wikipedia.org/");
		assertEquals("https://tr.wikipedia.org/", loaded(start()));

		db().putString("lastTitle", "YouTube");
		db().putString("lastLink", "https://m.youtube.com/");
		MainActivity act = start();
		assertEquals("YouTube", act.getActionBar().getTitle());
		assertEquals("https://m.youtube.com/", loaded(act));
	}

	@Test
	public void categoryOpensItsSitesAgainAndAgain() {
		MainActivity act = start();
		for (int i = 0; i < 2; i++) {
			tap(act, 2);
			assertEquals(4, act.mDrawerList.getAdapter().getCount());
			assertEquals("Ana menüye dön", row(act, 0).name);
			assertEquals(R.drawable.drawer_geri, row(act, 0).icon);
			assertEquals(R.drawable.drawer_defaulticon, row(act, 1).icon);
			// Another category's array is read in between.
			tap(act, 0);
			tap(act, 3);
			tap(act, 0);
			assertEquals(18, act.mDrawerList.getAdapter().getCount());
		}
		// The drawer is opened first so that the last check proves choosing a site closes it.
		// settle is needed for both slides.
		act.mDrawerLayout.openDrawer(act.mDrawerList);
		settle(act);
		assertTrue(act.mDrawerLayout.isDrawerOpen(act.mDrawerList));
		tap(act, 2);
		tap(act, 2);
		settle(act);
		assertEquals("Trendyol", act.getActionBar().getTitle());
		assertEquals("https://www.trendyol.com/", loaded(act));
		assertFalse(act.mDrawerLayout.isDrawerOpen(act.mDrawerList));
	}

	@Test
	public void loadingShowsProgressThenTitle() {
		MainActivity act = start();
		WebChromeClient client = act.webFragment.getWebChromeClient();
		int id = Resources.getSystem().getIdentifier("progress_horizontal", "id", "android");
		ProgressBar bar = (ProgressBar) act.getWindow().getDecorView().findViewById(id);

		client.onProgressChanged(act.webFragment.getWebView(), 45);
		assertEquals("Yükleniyor...", act.getActionBar().getTitle());
		// 45 shows as 4500 because the window progress bar runs from 0 to 10000: 45 × 100 = 4500.
		assertEquals(4500, bar.getProgress());
		client.onProgressChanged(act.webFragment.getWebView(), 100);
		assertEquals("Google", act.getActionBar().getTitle());
	}

	@Test
	public void lastUrlOfASiteIsOfferedWhenItOpensAgain() {
		MainActivity act = start();
		act.webFragment.getWebView().loadUrl("https://www.google.com.tr/search?q=mininet");
		tap(act, 3); // Arama Motorları
		tap(act, 2); // Yandex replaces Google
		assertEquals("https://www.google.com.tr/search?q=mininet", db().getString("Google"));

		tap(act, 1); // Google again
		// Nothing has been loaded while the dialog is waiting.
		assertNull(loaded(act));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://www.google.com.tr/search?q=mininet", loaded(act));

		tap(act, 2);
		tap(act, 1);
		// Declining loads the site's own start URL instead of the saved one.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("https://www.google.com.tr/", loaded(act));
	}

	@Test
	public void loadLastIsAskedOnlyWhenTheSavedUrlDiffers() {
		db().putString("Google", "https://www.google.com.tr/");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity act = controller.get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("https://www.google.com.tr/", loaded(act));

		act.webFragment.getWebView().loadUrl("https://www.google.com.tr/maps");
		controller.pause().stop();
		assertEquals("https://www.google.com.tr/maps", db().getString("Google"));
		assertEquals("Google", db().getString("lastTitle"));
		assertEquals("https://www.google.com.tr/", db().getString("lastLink"));
		start();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/**
	 * The name field is the first child of the dialog's view; the positive button saves the
	 * favourite.
	 */
	private static void bookmark(MainActivity act, String name) {
		menu(act, R.id.bookmark);
		ViewGroup layout = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		((EditText) layout.getChildAt(0)).setText(name);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void favouritesAreAddedListedOpenedAndDeleted() {
		MainActivity act = start();
		bookmark(act, "Arama, Google \"TR\"");
		assertEquals("Sayfa \"Favoriler\"e eklendi!", ShadowToast.getTextOfLatestToast());

		act = start(); // Kept across starts.
		tap(act, 1);
		assertEquals("Ana menüye dön", row(act, 0).name);
		assertEquals("Arama, Google \"TR\"", row(act, 1).name);
		tap(act, 1);
		assertEquals("Arama, Google \"TR\"", act.getActionBar().getTitle());

		// A long click on a favourite asks before deleting. The negative button keeps it, leaving
		// 2 rows (back plus the favourite); the positive button removes it from the drawer and
		// from the stored titles.
		ListView list = act.mDrawerList;
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, list.getAdapter().getCount());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(db().getList("titles").isEmpty());
	}

	@Test
	public void favouriteTitlesAndLinksStayPaired() {
		MainActivity act = start();
		for (String site : new String[] {"a", "b", "c"}) {
			act.webFragment.getWebView().loadUrl("https://" + site + ".example.com/");
			bookmark(act, site);
		}
		act.webFragment.getWebView().loadUrl("https://d.example.com/");
		bookmark(act, ""); // An empty name takes the page's own title.
		tap(act, 1);
		act.mDrawerList.getOnItemLongClickListener().onItemLongClick(act.mDrawerList, null, 2, 2);
		press(DialogInterface.BUTTON_POSITIVE);

		assertEquals(Arrays.asList("a", "c", act.webFragment.getWebView().getTitle()), db().getList("titles"));
		assertEquals(Arrays.asList("https://a.example.com/", "https://c.example.com/", "https://d.example.com/"),
				db().getList("links"));
		assertEquals("c", row(act, 2).name);
	}

	@Test
	public void refreshReloadsTheUrlNowShown() {
		MainActivity act = start();
		act.webFragment.getWebView().loadUrl("https://www.google.com.tr/search?q=a");
		act.webFragment.getWebView().loadUrl("about:blank");
		shadowOf(act.webFragment.getWebView()).pushEntryToHistory("https://www.google.com.tr/search?q=b");
		menu(act, R.id.refresh);
		assertEquals("https://www.google.com.tr/search?q=b", loaded(act));
	}

	@Test
	public void shareSendsTitleUrlAndAppName() {
		MainActivity act = start();
		menu(act, R.id.share);
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("https://www.google.com.tr/") && text.contains("\"MiniNet\""));
	}

	@Test
	public void setAsHomePageIsOpenedByAnaSayfa() {
		MainActivity act = start();
		tap(act, 16); // Ulaşım & Tatil
		tap(act, 2); // Pegasus
		menu(act, R.id.anasayfayap);
		assertEquals("\"Pegasus\" ana sayfa olarak ayarlandı!", ShadowToast.getTextOfLatestToast());
		tap(act, 0);
		tap(act, 0); // Ana Sayfa
		assertEquals("Pegasus", act.getActionBar().getTitle());
		assertEquals("https://www.flypgs.com/", loaded(act));
	}

	@Test
	public void openInBrowserViewsTheUrlNowShown() {
		MainActivity act = start();
		act.webFragment.getWebView().loadUrl("https://www.google.com.tr/search?q=a");
		menu(act, R.id.tarayicidaac);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.google.com.tr/search?q=a", intent.getDataString());
	}

	@Test
	public void leftMenuOpenSettingOpensTheDrawerAtNextStart() {
		MainActivity act = start();
		assertFalse(act.mDrawerLayout.isDrawerOpen(act.mDrawerList));
		menu(act, R.id.solmenuacik);
		assertTrue(act.menu.findItem(R.id.solmenuacik).isChecked());
		act = start();
		settle(act);
		assertTrue(act.mDrawerLayout.isDrawerOpen(act.mDrawerList));
		assertTrue(act.menu.findItem(R.id.solmenuacik).isChecked());
	}

	@Test
	public void feedbackWritesToTheAppsAddress() {
		MainActivity act = start();
		menu(act, R.id.feedback);
		Intent email = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mininet@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void rateOpensTheStorePage() {
		MainActivity act = start();
		menu(act, R.id.rateapp);
		assertEquals("market://details?id=com.drameren.mininet", shadowOf(act).getNextStartedActivity().getDataString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		menu(act, R.id.rateapp);
		assertEquals("Uygulama mağazası bulunamadı!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsNameVersionDeveloperAndAddress() {
		MainActivity act = start();
		menu(act, R.id.action_about);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("Sürüm: 1.0") && message.contains("drameren")
				&& message.contains("mininet@example.com"));
	}

	@Test
	public void exitSavesTheLastSiteAndEnds() {
		MainActivity act = start();
		act.webFragment.getWebView().loadUrl("https://www.google.com.tr/search?q=a");
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			menu(act, R.id.action_exit);
			throw new AssertionError("closeApp did not exit");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// lastLink keeps the site's start URL, while the site's own key keeps the page that was on
		// screen.
		assertTrue(act.isFinishing());
		assertEquals("Google", db().getString("lastTitle"));
		assertEquals("https://www.google.com.tr/", db().getString("lastLink"));
		assertEquals("https://www.google.com.tr/search?q=a", db().getString("Google"));
	}

	@Test
	public void backGoesThroughHistoryThenLinksThenAsksToExit() {
		MainActivity act = start();
		VideoEnabledWebView web = act.webFragment.getWebView();
		shadowOf(web).pushEntryToHistory("https://www.google.com.tr/");
		shadowOf(web).pushEntryToHistory("https://www.google.com.tr/search?q=a");
		act.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		// Passes the link through the client's hook and then loads it, as a followed link would.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.google.com.tr/maps");
		web.loadUrl("https://www.google.com.tr/maps");
		act.onBackPressed();
		assertEquals("https://www.google.com.tr/", loaded(act));

		act.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(act.isFinishing());
	}

	@Test
	public void fullscreenVideoFillsTheVideoLayoutUntilBackOrPause() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity act = controller.get();
		VideoEnabledWebChromeClient client = act.webFragment.getWebChromeClient();
		View video = new View(act);
		// An array, so the anonymous callback can set it. It is reset before each exit so that
		// each pass proves its own hide called back.
		final boolean[] hidden = {false};
		WebChromeClient.CustomViewCallback callback = new WebChromeClient.CustomViewCallback() {
			@Override
			public void onCustomViewHidden() {
				hidden[0] = true;
			}
		};
		View videoLayout = act.findViewById(R.id.videoLayout);
		View page = act.findViewById(R.id.content_frame);

		for (int i = 0; i < 2; i++) {
			client.onShowCustomView(video, callback);
			assertEquals(View.VISIBLE, videoLayout.getVisibility());
			assertEquals(videoLayout, video.getParent());
			assertTrue(page.getVisibility() != View.VISIBLE);
			int flags = act.getWindow().getAttributes().flags;
			assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
			assertFalse(act.getActionBar().isShowing());
			assertEquals(android.support.v4.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
					act.mDrawerLayout.getDrawerLockMode(act.mDrawerList));
			assertEquals("Tam ekrandan çıkmak için \"Geri\" tuşuna basınız.", ShadowToast.getTextOfLatestToast());

			hidden[0] = false;
			if (i == 0) {
				act.onBackPressed();
			} else {
				controller.pause();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // The action bar's animation.
			assertTrue(hidden[0]);
			assertFalse(client.isVideoFullscreen());
			assertEquals(View.GONE, videoLayout.getVisibility());
			assertEquals(View.VISIBLE, page.getVisibility());
			assertEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
			assertTrue(act.getActionBar().isShowing());
			assertEquals(android.support.v4.widget.DrawerLayout.LOCK_MODE_UNLOCKED,
					act.mDrawerLayout.getDrawerLockMode(act.mDrawerList));
		}
		// Back while in fullscreen only left fullscreen and never opened the exit dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void closedAdBannerStaysHiddenOnLaterPages() {
		MainActivity act = start();
		View banner = act.webFragment.getView().findViewById(R.id.startAppBanner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		act.webFragment.getView().findViewById(R.id.closead).performClick();
		assertEquals(View.GONE, banner.getVisibility());

		tap(act, 17);
		tap(act, 1);
		assertEquals(View.GONE, act.webFragment.getView().findViewById(R.id.startAppBanner).getVisibility());
		assertEquals(View.GONE, act.webFragment.getView().findViewById(R.id.closead).getVisibility());
	}
}
