/*
 * Confirms removal of one favorite and forwards Yes to MainActivity.deleteAbookmark. No only
 * cancels, and back presses or outside taps are ignored.
 */
package com.drameren.mininet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class DialogFavDel extends AlertDialog.Builder {

	/**
	 * position is final so the anonymous listener can capture it; it reaches deleteAbookmark
	 * unchanged.
	 */
	protected DialogFavDel(Context context, final int position) {
		super(context);
		final MainActivity act = (MainActivity) context;

		setMessage("Bu sayfayı \"Favoriler\"den silmek istiyor musunuz?");
		setPositiveButton("Evet", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				act.deleteAbookmark(position);
				dialog.cancel();
			}
		});
		setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		setCancelable(false);
		// Styling below needs the views of this shown dialog.
		AlertDialog aDialog = show();
		TextView messageView = (TextView) aDialog.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTypeface(null, Typeface.BOLD);
		messageView.setTextSize(16);
		// Divider
		int dividerID = aDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = aDialog.findViewById(dividerID);
		if (divider != null) {
			divider.setBackgroundColor(Color.rgb(204, 204, 204));
		}
	}
}
