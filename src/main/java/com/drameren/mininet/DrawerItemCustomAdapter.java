/*
 * Fills the navigation drawer's rows from an ObjectDrawerItem array. getView reuses the recycled
 * row when the list passes one, else inflates the layout given to the constructor, then sets that
 * row's icon and name from the item at its position.
 */
package com.drameren.mininet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerItemCustomAdapter extends ArrayAdapter<ObjectDrawerItem> {

	int layoutResourceId;

	public DrawerItemCustomAdapter(Context context, int layoutResourceId, ObjectDrawerItem[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Passing false gives the row the parent's layout params without attaching it, since
			// the ListView adds the row itself.
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		ObjectDrawerItem item = getItem(position);
		((ImageView) row.findViewById(R.id.imageViewIcon)).setImageResource(item.icon);
		((TextView) row.findViewById(R.id.textViewName)).setText(item.name);
		return row;
	}

}
