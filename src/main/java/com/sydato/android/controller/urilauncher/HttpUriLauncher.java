/*
 * Launches plain web links. The URI string is checked to be syntactically valid with java.net.URL,
 * then used unchanged as the launch object. It opens in the native app when the build flag allows
 * it and LinkLauncher both recognises the link and finds that app installed; otherwise it opens in
 * the in-app WebActivity.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.LinkLauncher;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpUriLauncher extends UriLauncher<String> {


	protected HttpUriLauncher(String uriString) {
		super(uriString);
	}
	
	@Override
	protected void validateInternal(String uriString, Context context) {
		try {
			// The URL object is built only for its constructor check and then discarded; the
			// exception's cause is not kept in the ValidationException.
			new URL(uriString);
		} catch (MalformedURLException e) {
			throw new ValidationException("Invalid url");
		}
	}

	@Override
	protected String parseLaunchObject(String uriString, Context context) {
		return uriString;
	}

	@Override
	protected Intent getLaunchIntent(String launchObject, Context context) {
		// All three conditions must hold; if any one fails, the link falls back to WebActivity.
		if (Build.isNativeGooglePlusURL(context) && LinkLauncher.isGooglePlusUrl(launchObject)
				&& LinkLauncher.isGooglePlusInstalled(context)) {
			return LinkLauncher.getGooglePlusIntent(launchObject);
		} else {

			Intent intent = new Intent(context, WebActivity.class);
			// WebActivity reads the address from the "dataSource" extra, the same key that
			// ModuleIntentFactory filters in query parameters.
			intent.putExtra("dataSource", launchObject);
			return intent;
		}
	}
}
