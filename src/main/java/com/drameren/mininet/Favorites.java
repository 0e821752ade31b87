/*
 * Reads the saved bookmark titles and links from TinyDB under the keys titles and links.
 */
package com.drameren.mininet;

import android.app.Activity;

import java.util.ArrayList;

public class Favorites {

	TinyDB tinydb;
	ArrayList<String> titles;
	ArrayList<String> links;

	public Favorites(Activity act) {
		tinydb = new TinyDB(act);
		titles = tinydb.getList("titles");
		// Inserting the return-to-menu entry at index 0 shifts every stored title up by one
		// relative to links.
		titles.add(0, "Ana menüye dön");
		links = tinydb.getList("links");
	}

}
