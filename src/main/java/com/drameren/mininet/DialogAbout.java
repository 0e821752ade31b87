/*
 * Builds and shows an about dialog entirely within its constructor: a bold centered title with the
 * app name, an HTML message assembled from string resources, and one button that cancels. After
 * show() the resulting AlertDialog's message view and the platform title divider are restyled,
 * which needs the dialog's views to exist already.
 */
package com.drameren.mininet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class DialogAbout extends AlertDialog.Builder {

	protected DialogAbout(Context context) {
		super(context);
		TextView title = new TextView(context);
		title.setText(context.getString(R.string.app_name));
		title.setPadding(15, 15, 15, 15);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.BLACK);
		title.setTypeface(null, Typeface.BOLD);
		title.setTextSize(25);
		setCustomTitle(title);

		// Html.fromHtml turns the br, u and i tags into line breaks and spans, so each heading
		// appears underlined above its value.
		setMessage(Html.fromHtml("Sürüm: " + context.getString(R.string.app_ver) + "<br><br>" + "<u>Geliştirici</u><br>"
				+ context.getString(R.string.app_dev) + "<br><br>" + "<u>İletişim</u><br>" + context.getString(R.string.app_mail)
				+ "<br><br>" + "<u>Teşekkür</u><br>" + context.getString(R.string.tesekkur) + "<br><br>" + "<i>2014</i>"));

		setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// show() creates and displays the dialog and returns it, and the lookups below need that
		// dialog, so the styling has to come after this call.
		AlertDialog aDialog = show();
		TextView messageView = (TextView) aDialog.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(15);
		// Divider
		int dividerID = aDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = aDialog.findViewById(dividerID);
		if (divider != null) {
			divider.setBackgroundColor(Color.rgb(204, 204, 204));
		}
	}

}
