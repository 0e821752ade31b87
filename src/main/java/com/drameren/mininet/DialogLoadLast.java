/*
 * Offers to resume a site at the last visited address or start at its default address, naming the
 * site in the question. Either answer loads a URL into the activity's webFragment WebView, so that
 * fragment must exist when a button is pressed, and setCancelable(false) forces one of the two
 * choices.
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

public class DialogLoadLast extends AlertDialog.Builder {

	protected DialogLoadLast(Context context, String title, final String defaultLink, final String lastLink) {
		super(context);
		final MainActivity act = (MainActivity) context;

		setMessage("\"" + title + "\" sitesinde en son kaldığınız yerden devam etmek istiyor musunuz?");
		setPositiveButton("Evet", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Yes loads lastLink and No loads defaultLink, so exactly one of the two URLs is
				// loaded whatever the answer.
				act.webFragment.getWebView().loadUrl(lastLink);
				dialog.cancel();
			}
		});
		setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				act.webFragment.getWebView().loadUrl(defaultLink);
				dialog.cancel();
			}
		});
		setCancelable(false);
		// The message and divider styling below depend on the dialog returned by show().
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
