/*
 * Asks for confirmation before leaving the app, and is built and shown entirely inside its
 * constructor. Yes calls the activity's closeApp and No only cancels. Because setCancelable(false)
 * is set, back presses and outside taps do not dismiss it, so one of the two buttons must be
 * chosen.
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

public class DialogExit extends AlertDialog.Builder {

	protected DialogExit(Context context) {
		super(context);
		// The context must be a MainActivity; any other context makes this cast throw
		// ClassCastException.
		final MainActivity act = (MainActivity) context;

		setMessage("Uygulamadan çıkmak istiyor musunuz?");
		setPositiveButton("Evet", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				act.closeApp();
			}
		});
		setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		setCancelable(false);
		// The message styling and divider recolor act on views of the shown dialog, so they must
		// follow show().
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
