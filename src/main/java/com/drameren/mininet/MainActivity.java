/*
 * Runs a two-level navigation drawer beside a single web page pane. Top-level row 0 opens the
 * homepage, row 1 the favorites, and rows 2 to 17 one of sixteen Category lists, after which row 0
 * of the drawer means go up. Choosing a site builds a new WebFragment from a title and link, after
 * removePrevFragment has saved the outgoing page's URL in TinyDB under its title. TinyDB also
 * keeps the homepage, the last site reopened by onCreate, the startup-drawer flag and the
 * favorites lists. innerList and innerListLink are shared state: the loaders set them and
 * selectItem reads them.
 */
package com.drameren.mininet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppSDK;

import java.util.Stack;

public class MainActivity extends Activity {
    /**
     * The fragment now showing a page. It is null until the first openWebsite and is replaced on
     * every site change; back, pause, stop and closeApp all read it.
     */
    WebFragment webFragment = null;

	DrawerLayout mDrawerLayout;
	ListView mDrawerList;

	ActionBarDrawerToggle mDrawerToggle;
	CharSequence defaultTitle;
	/**
	 * Shown in the action bar while the drawer is open; set to the chosen top-level label so the
	 * open drawer names its current level.
	 */
	CharSequence drawerTitle;
	/**
	 * Title of the current site. It is shown when the drawer closes and is restored by WebFragment
	 * once loading reaches 100.
	 */
	CharSequence mTitle;
    Menu menu = null;
	/**
	 * True while the drawer shows favorites, so bookmark changes redraw that list at once.
	 */
	boolean onFavorites = false;
    /**
     * Set by a WebFragment's close-ad button; each later fragment reads it and hides its own
     * banner immediately.
     */
    boolean adsClosed = false;

    // First Level Drawer Menu:
    String[] anamenu;
    TypedArray anamenu_icon;

    // Category Variables (Second Level Drawer Menu):
	Category alisveris;
	Category aramamotorlari;
	Category bankalar;
	Category eposta;
	Category eglence;
	Category emlakarac;
	Category habergazete;
	Category iddaa;
    Category muzik;
	Category referans;
	Category sinematv;
	Category sosyalag;
	Category sozlukler;
	Category teknolojioyun;
	Category ulasimtatil;
	Category video;

	/**
	 * The current second-level list. Row 0 is the go-up row, so innerList[i] pairs with
	 * innerListLink[i-1].
	 */
	String[] innerList;
	String[] innerListLink;
	String[] innerListKey;
	TypedArray innerListIcon;

    DrawerItemCustomAdapter mAdapter;
    Favorites favoriler;
    TinyDB tinydb;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the window rejects it; it enables the
        // window progress bar that setProgress drives.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        // Init Startapp:
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);

		setContentView(R.layout.activity_main);
        tinydb = new TinyDB(this);

		Drawable background = getResources().getDrawable(R.drawable.backrepeat);
		// An alpha of 60 out of 255 makes the tiled action bar background mostly transparent.
		background.setAlpha(60);
		getActionBar().setBackgroundDrawable(background);

		defaultTitle = getTitle();
		drawerTitle = defaultTitle;
		mTitle = defaultTitle;

        // Drawer Toggle:
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The two title callbacks swap between drawerTitle when the drawer opens and mTitle when
		// it closes.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.drawer, R.string.drawer_open, R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getActionBar().setTitle(mTitle);
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActionBar().setTitle(drawerTitle);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		getActionBar().setDisplayHomeAsUpEnabled(true);
        homeButtonEnabled(); // For API level >= 14

        // Drawer Menu:
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

        anamenu = getResources().getStringArray(R.array.anamenu);
        anamenu_icon = getResources().obtainTypedArray(R.array.anamenu_icon);

        favoriler = new Favorites(this);

		// Second Level Drawer :)
		alisveris = new Category(this, R.array.alisveris, R.array.alisveris_link, R.array.alisveris_icon);
		aramamotorlari = new Category(this, R.array.aramamotorlari, R.array.aramamotorlari_link, R.array.aramamotorlari_icon);
		bankalar = new Category(this, R.array.bankalar, R.array.bankalar_link, R.array.bankalar_icon);
		eposta = new Category(this, R.array.eposta, R.array.eposta_link, R.array.eposta_icon);
		eglence = new Category(this, R.array.eglence, R.array.eglence_link, R.array.eglence_icon);
		emlakarac = new Category(this, R.array.emlakarac, R.array.emlakarac_link, R.array.emlakarac_icon);
		habergazete = new Category(this, R.array.habergazete, R.array.habergazete_link, R.array.habergazete_icon);
		iddaa = new Category(this, R.array.iddaa, R.array.iddaa_link, R.array.iddaa_icon);
        muzik = new Category(this, R.array.muzik, R.array.muzik_link, R.array.muzik_icon);
		referans = new Category(this, R.array.referans, R.array.referans_link, R.array.referans_icon);
		sinematv = new Category(this, R.array.sinematv, R.array.sinematv_link, R.array.sinematv_icon);
		sosyalag = new Category(this, R.array.sosyalag, R.array.sosyalag_link, R.array.sosyalag_icon);
		sozlukler = new Category(this, R.array.sozlukler, R.array.sozlukler_link, R.array.sozlukler_icon);
		teknolojioyun = new Category(this, R.array.teknolojioyun, R.array.teknolojioyun_link, R.array.teknolojioyun_icon);
		ulasimtatil = new Category(this, R.array.ulasimtatil, R.array.ulasimtatil_link, R.array.ulasimtatil_icon);
		video = new Category(this, R.array.video, R.array.video_link, R.array.video_icon);

        // resetDrawer uses anamenu, anamenu_icon and mDrawerList, so it must come after they are
        // set up.
        resetDrawer();

        // Last URL?
        if (!tinydb.getString("lastTitle").equals("") && !tinydb.getString("lastLink").equals("")) {
            // Open last visited website:
            openWebsite(tinydb.getString("lastTitle"), tinydb.getString("lastLink"));
        } else {
            // Open homepage:
            openHomepage();
        }
	}

	/**
	 * Rows 2 to 17 select a category; any other row keeps the previous inner arrays. Each item
	 * gets its category icon, or drawer_defaulticon when that slot has no resource.
	 */
	private void loadContentList(int position) {
		getActionBar().setTitle(anamenu[position]);
        drawerTitle = anamenu[position];

        // Inner lists:
        if (position == 2) {
            setInnerLists(alisveris);
        } else if (position == 3) {
            setInnerLists(aramamotorlari);
        } else if (position == 4) {
            setInnerLists(bankalar);
        } else if (position == 5) {
            setInnerLists(eposta);
        } else if (position == 6) {
            setInnerLists(eglence);
        } else if (position == 7) {
            setInnerLists(emlakarac);
        } else if (position == 8) {
            setInnerLists(habergazete);
        } else if (position == 9) {
            setInnerLists(iddaa);
        } else if (position == 10) {
            setInnerLists(muzik);
        } else if (position == 11) {
            setInnerLists(referans);
        } else if (position == 12) {
            setInnerLists(sinematv);
        } else if (position == 13) {
            setInnerLists(sosyalag);
        } else if (position == 14) {
            setInnerLists(sozlukler);
        } else if (position == 15) {
            setInnerLists(teknolojioyun);
        } else if (position == 16) {
            setInnerLists(ulasimtatil);
        } else if (position == 17) {
            setInnerLists(video);
        }

		ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[innerList.length];

		for (int i = 0; i < drawerItem.length; i++) {
            drawerItem[i] = new ObjectDrawerItem(innerListIcon.getResourceId(i, R.drawable.drawer_defaulticon), innerList[i]);
		}

		mAdapter = new DrawerItemCustomAdapter(this, R.layout.listview_item_row, drawerItem);
		mDrawerList.setAdapter(mAdapter);
		// Swapping in SecondLevelClickListener is what makes row 0 act as go up instead of
		// homepage.
		mDrawerList.setOnItemClickListener(new SecondLevelClickListener());
	}

    /**
     * The favorites titles carry a leading back row, drawn with drawer_geri, that the links lack.
     * No icons are stored, so every other row uses the default icon. Long-click deletion is
     * enabled only here and is switched off again on go up.
     */
    private void loadFavorites(int position) {
        onFavorites = true;
        getActionBar().setTitle(anamenu[position]);
        drawerTitle = anamenu[position];

        innerList = favoriler.titles.toArray(new String[favoriler.titles.size()]);
        innerListLink = favoriler.links.toArray(new String[favoriler.links.size()]);

        ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[innerList.length];
        for (int i = 0; i < drawerItem.length; i++ ) {
            if ( i == 0) {
                drawerItem[i] = new ObjectDrawerItem(R.drawable.drawer_geri, innerList[i]);
            } else {
                drawerItem[i] = new ObjectDrawerItem(R.drawable.drawer_defaulticon, innerList[i]);
            }
        }
        mAdapter = new DrawerItemCustomAdapter(this, R.layout.listview_item_row, drawerItem);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new SecondLevelClickListener());

        mDrawerList.setLongClickable(true);
        mDrawerList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long position) {
                // Remove a favorite:
                if (pos != 0) { // Not first item
                    new DialogFavDel(MainActivity.this, pos);
                }
                // Returning true keeps the long press from also firing the item click.
                return true; // True => Consumed.
            }
        });
    }

    /**
     * Restores the first-level list and its listener, in which rows 0 and 1 are special and the
     * rest are categories.
     */
    private void resetDrawer() {
        // Top Level List (First)
        ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[anamenu.length];
        for (int i = 0; i < drawerItem.length; i++) {
            drawerItem[i] = new ObjectDrawerItem(anamenu_icon.getResourceId(i, R.drawable.drawer_defaulticon), anamenu[i]);
        }
        mAdapter = new DrawerItemCustomAdapter(this, R.layout.listview_item_row, drawerItem);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new FirstLevelClickListener());
    }

	/**
	 * Titles are indexed by row and links by row minus one, because row 0 is go up: tapping row 3
	 * shows innerList[3] and loads innerListLink[2]. removePrevFragment runs first so the old
	 * page's URL is saved before webFragment is reassigned.
	 */
	private void selectItem(int position) {
        removePrevFragment();
		getActionBar().setTitle(innerList[position]);
        mTitle = innerList[position];

        // Load WebView:
        Bundle bundle = new Bundle();
        webFragment = new WebFragment();
        bundle.putCharSequence("title", innerList[position]);
        bundle.putString("link", innerListLink[position-1]);
        webFragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().replace(R.id.content_frame, webFragment).commit();


        // Update selected item title, then close the drawer
        mDrawerList.setItemChecked(position, true);
        mDrawerList.setSelection(position);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Same fragment swap as selectItem, but with an explicit title and link. The drawer is closed
     * only if it is open, since this also runs at startup.
     */
    private void openWebsite(String title, String link){
        removePrevFragment();
        getActionBar().setTitle(title);
        mTitle = title;

        // Load WebView:
        Bundle bundle = new Bundle();
        webFragment = new WebFragment();
        bundle.putCharSequence("title", title);
        bundle.putString("link", link);
        webFragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().replace(R.id.content_frame, webFragment).commit();

        // Close the drawer:
        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Letting the toggle handle the item first makes the home icon open and close the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if ( item.getItemId() == R.id.refresh ) {
            if (webFragment!= null) {
                // Reloads by loading the WebView's own current URL again.
                webFragment.getWebView().loadUrl(webFragment.getWebView().getUrl());
            }

        } else if ( item.getItemId() == R.id.bookmark ) {
            new DialogFavAdd(MainActivity.this);

        } else if ( item.getItemId() == R.id.share ) {
            Intents.shareIntent(this);

        } else if ( item.getItemId() == R.id.anasayfayap) {
            if (webFragment!= null) {
                // These keys are what openHomepage reads. The URL comes from the WebView, not from
                // the fragment's original link.
                tinydb.putString("anaysafaTitle", mTitle.toString());
                tinydb.putString("anaysafaLink", webFragment.getWebView().getUrl());
                Toast.makeText(this, "\"" + mTitle.toString() + "\" ana sayfa olarak ayarlandı!",Toast.LENGTH_SHORT).show();
            }

        } else if ( item.getItemId() == R.id.tarayicidaac ) {
            Intents.openBrowserIntent(this);

        } else if ( item.getItemId() == R.id.solmenuacik ) {
            // Flips the persisted startup-drawer flag. onCreateOptionsMenu applies it the next
            // time the menu is built.
            if (item.isChecked()) {
                item.setChecked(false);
                tinydb.putBoolean("startCheckedSolMenu", false); // saves value
            } else {
                item.setChecked(true);
                tinydb.putBoolean("startCheckedSolMenu", true); // saves value
            }

        } else if ( item.getItemId() == R.id.feedback ) {
            Intents.feedbackIntent(this);

        } else if ( item.getItemId() == R.id.rateapp) {
            Intents.rateAppIntent(this);

		} else if ( item.getItemId() == R.id.action_about ) {
            new DialogAbout(MainActivity.this);

		} else if ( item.getItemId() == R.id.action_exit ) {
            closeApp();

		} else {
            // Unhandled items go to the superclass; every handled branch falls through to return
            // true.
            return super.onOptionsItemSelected(item);
        }


        return true;
    }

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after restore makes the drawer indicator match the drawer's actual state.
		mDrawerToggle.syncState();
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        this.menu = menu;

        // Open left menu on startup:
        if (tinydb.getBoolean("startCheckedSolMenu")) {
            mDrawerLayout.openDrawer(mDrawerList);
            menu.findItem(R.id.solmenuacik).setChecked(true);
        } else {
            menu.findItem(R.id.solmenuacik).setChecked(false);
        }

		return super.onCreateOptionsMenu(menu);
	}

    /**
     * Points at the Category's arrays; array assignment shares them rather than copying them.
     */
    private void setInnerLists(Category cat) {
        innerList = cat.list;
        innerListLink = cat.link_list;
        innerListIcon = cat.icon_list;
    }

    @Override
    public void onBackPressed() {
        // The chrome client gets the press first, so fullscreen video closes before any
        // navigation. Only when it returns false does back walk the WebView history, then the
        // prevURLs stack, then offer to exit.
        if (!webFragment.getWebChromeClient().onBackPressed()) { // Pop down fullscreen first.
            if (webFragment.getWebView().canGoBack()) {
                webFragment.getWebView().goBack();
            } else {
                normalBackPressed();
            }
        }
    }

    private void normalBackPressed() {
        // This stack is filled by WebFragment with the current URL before each link navigation.
        Stack<String> prevURLs = webFragment.getPrevURLs();
        if (webFragment!= null && !prevURLs.empty() ) {
            webFragment.getWebView().loadUrl(prevURLs.pop());
        } else {
            new DialogExit(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void homeButtonEnabled() {
        // setHomeButtonEnabled is available from API level 14:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Empty input falls back to the page's own title. Because titles holds one leading back row
     * more than links, removing index 0 before saving keeps the two stored lists the same length.
     * favoriler is then replaced and the drawer redrawn if favorites are showing.
     */
    public void bookmarkApage(String inputText) {
        if (inputText.length() >= 1) {
            favoriler.titles.add(inputText);
        } else {
            favoriler.titles.add(webFragment.getWebView().getTitle());
        }

        favoriler.links.add(webFragment.getWebView().getUrl());
        favoriler.titles.remove(0);
        tinydb.putList("titles", favoriler.titles);
        tinydb.putList("links", favoriler.links);

        favoriler = new Favorites(this);
        if (onFavorites) {
            loadFavorites(1);
        }
		Toast.makeText(this, "Sayfa \"Favoriler\"e eklendi!", Toast.LENGTH_SHORT).show();
    }

    /**
     * pos is a drawer row. For pos 2, titles[2] and links[1] are removed, then the leading back
     * row is dropped before saving. Removing the row before index 0 keeps pos pointing at the
     * intended entry.
     */
    public void deleteAbookmark(int pos) {
        // Remove items from data lists:
        favoriler.titles.remove(pos);
        favoriler.links.remove(pos-1);
        favoriler.titles.remove(0);
        tinydb.putList("titles", favoriler.titles);
        tinydb.putList("links", favoriler.links);

        favoriler = new Favorites(this);
        if (onFavorites) {
            loadFavorites(1);
        }
        Toast.makeText(this, "Sayfa \"Favoriler\"den silindi!", Toast.LENGTH_SHORT).show();
    }

    private class FirstLevelClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Row 0 opens the homepage, row 1 the favorites, and any other row a category list.
            if (position == 0) { // Load Homepage
                openHomepage();
            } else if (position == 1) { // Load Favorites
                loadFavorites(position);
            } else { // Load 2nd Level List
                loadContentList(position);
            }
        }
    }

    /**
     * Uses the homepage saved from the menu, or Google's Turkish site when either key is empty.
     */
    private void openHomepage(){
        String homeTitle = tinydb.getString("anaysafaTitle");
        if (homeTitle.equals("")) {
            homeTitle = "Google";
        }

        String homeLink = tinydb.getString("anaysafaLink");
        if (homeLink.equals("")) {
            homeLink = "https://www.google.com.tr/";
        }
        openWebsite(homeTitle, homeLink);
    }

    private class SecondLevelClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
            // Go up: restores the default title, turns off favorite deletion and rebuilds the
            // first level.
            if (position == 0) { // Go up
                getActionBar().setTitle(defaultTitle);
                drawerTitle = defaultTitle;
                mDrawerList.setLongClickable(false);
                onFavorites = false;
                resetDrawer();

            } else { // Load a website.
                selectItem(position);
            }
		}
	}

    /**
     * Saves the outgoing page's URL under its title, the key WebFragment checks before offering
     * DialogLoadLast. It then ends the progress bar, removes the fragment and blanks its WebView.
     */
    private void removePrevFragment() {
        if (webFragment != null) {
            tinydb.putString(webFragment.getTitle(), webFragment.getWebView().getUrl()); // Save previous
            setProgress(Window.PROGRESS_END); // Stop loading progressbar

            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().remove(webFragment).commit();
            webFragment.safeDestroyWebview();
        }
    }

    public void closeApp() {
        // Saves the same keys as onStop before exiting, because System.exit ends the process.
        tinydb.putString(webFragment.getTitle(), webFragment.getWebView().getUrl()); // Save previous link.
        tinydb.putString("lastLink", webFragment.getLink());
        tinydb.putString("lastTitle", webFragment.getTitle());
        this.finish();
        System.exit(0);
    }

    @Override
    public void onPause() {
        // Leaving fullscreen video through the back path restores the window flags, action bar and
        // drawer before the activity pauses.
        if (webFragment.getWebChromeClient().isVideoFullscreen()) { // Pop down fullscreen first.
            onBackPressed();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // The last link and title saved here are what onCreate reopens on the next launch.
        tinydb.putString(webFragment.getTitle(), webFragment.getWebView().getUrl()); // Save previous link.
        tinydb.putString("lastLink", webFragment.getLink());
        tinydb.putString("lastTitle", webFragment.getTitle());
        super.onStop();
    }

}
