/*
 * One drawer row: a drawable resource id and the label shown beside it.
 */
package com.drameren.mininet;

public class ObjectDrawerItem {

	int icon;
	String name;

	public ObjectDrawerItem(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}

}
