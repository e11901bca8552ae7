/*
 * Supplies the fixed HTTP headers the app sends and the per-install id inside them. The id is a
 * random UUID kept in private SharedPreferences with its String hash, loaded or created once per
 * process and then held in static fields. The header map is built once from that id plus package
 * and device details, and the setHeaders overloads copy it onto Retrofit, URLConnection and Apache
 * HttpClient requests; a plain GET helper uses the same headers.
 */
package com.sydato.android.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import retrofit.RequestInterceptor;

public class ApiUtils {

	/**
	 * isPreview checks product identifiers for this suffix; the match is case-sensitive.
	 */
	private static final String PREVIEW_POSTFIX = "_preview";

	private static final String KEY_UID = "UID";
	private static final String KEY_UID_HASH = "UIDhash";

	/**
	 * The preference file and the id key share one name.
	 */
	private static final String PREFS_NAME = KEY_UID;

	/**
	 * Filled once per process by createUUIDIfNecessary; read them through getUUID and getUUIDHash
	 * so they are set first.
	 */
	private static String _UUID;
	private static String _UUIDHash;

	/**
	 * Built lazily by getHeaders and never rebuilt, so later changes such as a new default locale
	 * do not reach the headers.
	 */
	private static Map<String, String> headers;

	/**
	 * Reads the whole body into one String with IOUtils using the default charset; for an HTTP
	 * connection an error status surfaces as an IOException from getInputStream.
	 */
	public static String get(String url, Context context) throws IOException { 

		URL requestUrl = new URL(url);
		URLConnection connection = requestUrl.openConnection();
		setHeaders(connection, context);
		InputStream inputStream = connection.getInputStream();
		return IOUtils.toString(inputStream);

	}

	
	/**
	 * Return a unique id for this device.
	 */
	public static String getUUID(Context context) {
		createUUIDIfNecessary(context);
		return _UUID;
	}
	public static String getUUIDHash(Context context) {
		createUUIDIfNecessary(context);
		return _UUIDHash;
	}
	
	private static void createUUIDIfNecessary(Context context) {
		if(_UUID == null) {
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			// Only the UID key is checked, so if that key exists without the hash entry, the hash
			// stays null.
			if(settings.contains(KEY_UID))
				restoreUUID(settings);
			else
				makeUUID(settings);
		}
	}

	private static void restoreUUID(SharedPreferences settings) {
		_UUID = settings.getString(KEY_UID, null);
		_UUIDHash = settings.getString(KEY_UID_HASH, null);
	}

	private static void makeUUID(SharedPreferences settings) {
		_UUID = UUID.randomUUID().toString();
		// The hash is String.hashCode of the UUID text written in decimal, so it can be negative;
		// a hashCode of -12345 is stored as "-12345".
		_UUIDHash = String.valueOf(_UUID.hashCode());

		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_UID, _UUID);
		editor.putString(KEY_UID_HASH, _UUIDHash);
		// commit writes synchronously, so the new id is stored before any header uses it.
		editor.commit();
	}

	public static boolean isPreview(String productIdentifier) {
		// A null identifier is treated as not a preview instead of throwing.
		if ( productIdentifier == null )
			return false;
		return productIdentifier.endsWith(PREVIEW_POSTFIX);
	}


	/**
	 * Copies the header map into a Bundle of string values keyed by header name.
	 */
	public static Bundle makeGuidebookHeadersBundle(Context context) {

		Bundle headers = new Bundle();

		for (String key : getHeaders(context).keySet())
			headers.putString(key, getHeaders(context).get(key));

		return headers;
	}

	public static void setHeaders(RequestInterceptor.RequestFacade request, Context context){
		for (String key : getHeaders(context).keySet())
			request.addHeader(key, getHeaders(context).get(key));
	}

	/**
	 * setRequestProperty replaces any value already set for the same header name.
	 */
	public static void setHeaders(URLConnection connection, Context context) {

		Set<String> headers = com.sydato.android.network.ApiUtils.getHeaders(context).keySet();
		for (String key : headers) {

			String value = com.sydato.android.network.ApiUtils.getHeaders(context).get(key);
			connection.setRequestProperty(key, value);

		}

	}
    public static void setHeaders(HttpUriRequest request, Context context) {

        Set<String> headers = com.sydato.android.network.ApiUtils.getHeaders(context).keySet();
        for (String key : headers) {

            String value = com.sydato.android.network.ApiUtils.getHeaders(context).get(key);
            request.setHeader(key, value);

        }

    }

    public static void setHeaders(HttpGet httpget, Context context) {

        Set<String> headers = com.sydato.android.network.ApiUtils.getHeaders(context).keySet();
        for (String key : headers) {

            String value = com.sydato.android.network.ApiUtils.getHeaders(context).get(key);
            httpget.setHeader(key, value);

        }

    }

	/**
	 * The first call builds the map, which also loads or creates the install id.
	 */
	public static Map<String, String> getHeaders(Context context) {

		if ( headers == null )
			makeGuidebookHeaders(context);

		return headers;

	}
	private static void makeGuidebookHeaders(Context context) {

		headers = new HashMap<String, String>();

		headers.put("Accept", "*/*");
		headers.put("Accept-Language", "en-us");
		headers.put("User-Agent", makeUserAgent(context));
		headers.put("X-GB-UID", com.sydato.android.network.ApiUtils.getUUID(context));
		headers.put("X-GB-SUID", com.sydato.android.network.ApiUtils.getUUIDHash(context));
		// Asks the server to close the connection after each response.
		headers.put("Connection", "close");

	}
	/**
	 * Produces Guidebook/<versionName>_<gb_version> (<model>; Android <release>; <locale>), with
	 * the locale printed by Locale.toString, such as en_US.
	 */
	private static String makeUserAgent(Context context) {

		PackageInfo myInfo = Build.getPackageInfo(context);

		StringBuilder builder = new StringBuilder();
		builder.append("Guidebook/");
		builder.append(myInfo.versionName);
		builder.append("_");
		builder.append(context.getResources().getInteger(R.integer.gb_version));
		builder.append(" (");
		builder.append(android.os.Build.MODEL);
		builder.append("; ");
		builder.append("Android ");
		builder.append(android.os.Build.VERSION.RELEASE);
		builder.append("; ");
		builder.append(Locale.getDefault().toString());
		builder.append(")");
		return builder.toString();

	}
	/**
	 * Only static helpers; the private constructor blocks instances.
	 */
	private ApiUtils() {
		
	}
}
