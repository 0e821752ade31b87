/*
 * Holds three arrays read once from the activity's resources by the ids passed in: two string
 * arrays and one typed array of icons.
 */
package com.drameren.mininet;

import android.app.Activity;
import android.content.res.TypedArray;

public class Category {

	String[] list;
	String[] link_list;
	TypedArray icon_list;

	public Category(Activity act, int list, int link_list, int icon_list) {
		this.list = act.getResources().getStringArray(list);
		this.link_list = act.getResources().getStringArray(link_list);
		this.icon_list = act.getResources().obtainTypedArray(icon_list);
	}

}
