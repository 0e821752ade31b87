/*
 * Static helpers that hand work to other apps through intents, each built from the MainActivity
 * passed in. Sharing and opening in a browser read the title and URL of the activity's current
 * WebView, while feedback and rating use string resources and a fixed store URI.
 */
package com.drameren.mininet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class Intents {

	public static void shareIntent(MainActivity act) {
		// Paylaşım seçenekleri açma
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The page title serves as both subject and body start, giving a body such as "Title - url
		// - "App" ..." followed by the shared-from note.
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, act.webFragment.getWebView().getTitle());
		sharingIntent.putExtra(Intent.EXTRA_TEXT, act.webFragment.getWebView().getTitle() + " - " + act.webFragment.getWebView().getUrl()
				+ " - " + "\"" + act.getString(R.string.app_name) + "\" " + "Android uygulamasından paylaşıldı.");
		// createChooser shows the app picker every time instead of using a default handler.
		act.startActivity(Intent.createChooser(sharingIntent, "Şunu kullanarak paylaş..."));
	}

	public static void feedbackIntent(MainActivity act) {
		// geribildirim gönderme maili ayarları
		String[] recipients = new String[] { act.getString(R.string.app_mail) };
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("text/email");
		email.putExtra(Intent.EXTRA_EMAIL, recipients);
		email.putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.app_name) + " geribildirim");
		email.putExtra(Intent.EXTRA_TEXT, "");
		act.startActivity(Intent.createChooser(email, "Geribildirim gönder"));
	}

	public static void rateAppIntent(MainActivity act) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Only the market scheme is tried; when no app handles it, startActivity throws
		// ActivityNotFoundException and a short toast is shown instead.
		intent.setData(Uri.parse("market://details?id=com.drameren.mininet"));
		try {
			act.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(act, "Uygulama mağazası bulunamadı!", Toast.LENGTH_SHORT).show();
		}
	}

	public static void openBrowserIntent(MainActivity act) {
		// The WebView's current URL is parsed as is and sent to whichever app handles ACTION_VIEW
		// for it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(act.webFragment.getWebView().getUrl()));
		act.startActivity(browserIntent);
	}

}
