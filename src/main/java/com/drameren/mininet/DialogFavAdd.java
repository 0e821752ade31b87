/*
 * Prompts for a name under which the current page is bookmarked, using one text field centered in
 * a padded vertical layout. Add passes the typed text to MainActivity.bookmarkApage and closes;
 * Cancel only closes, and no other way of dismissing it is allowed.
 */
package com.drameren.mininet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogFavAdd extends AlertDialog.Builder {

	protected DialogFavAdd(Context context) {
		super(context);
		// Cast fails with ClassCastException unless the context is a MainActivity.
		final MainActivity act = (MainActivity) context;

		final EditText input = new EditText(act);
		input.setHint("Sayfa adı");
		input.setGravity(Gravity.CENTER);
		input.setTextSize(16);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		// The wrapper layout exists so the 50-pixel side padding keeps the field away from the
		// dialog edges.
		LinearLayout layout = new LinearLayout(act);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(50, 0, 50, 0);
		layout.addView(input);

		setMessage("Bu sayfayı \"Favoriler\"e ekle...");
		setView(layout);
		setPositiveButton("Ekle", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The text is read at click time and passed as is, so an empty or untrimmed name
				// reaches bookmarkApage unchanged.
				act.bookmarkApage(input.getText().toString());
				dialog.cancel();
			}
		});
		setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		setCancelable(false);
		// The views styled below belong to the dialog created here, so this must run first.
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
