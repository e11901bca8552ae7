/*
 * Sends one HTTP request to the service on a background thread and reports the outcome to a
 * Handler as a Message whose Bundle holds "finished" (1 or -1), an optional "error" text, the body
 * under "Stream" and the full "URL". Both constructors first make sure a random device UUID and
 * its hash are stored in private preferences. Only the full constructor builds the URL from the
 * shared base plus the path and starts the worker. The worker calls openURL, which encodes
 * parameters as a query string for GET or a multipart body for POST, adds headers through
 * setHeaders and reads a 200 response with read. The cancel flag is checked before connecting and
 * again after the response.
 */
package com.sydato.android.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sydato.android.appcore.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

@Deprecated
public class ServiceRequest {
	/**
	 * Worker started by the full constructor; it stays null when the context-only constructor is
	 * used.
	 */
	private Thread mThread;
	private boolean cancelled = false;
	/**
	 * Shared by every instance and loaded from the string resource on first construction only;
	 * later instances never reload it.
	 */
	private static String gbServiceURL = null;
	/**
	 * Built by the worker and given its data only at the end of run, so before that getMessage
	 * returns null or a message with no data.
	 */
	private Message message;
	/**
	 * UID is the stored UUID text; UIDHash is the decimal text of that UUID's hashCode, so a hash
	 * of -42 gives "-42". Both are sent as request headers.
	 */
	private String UIDHash, UID;
	private Context context;
	public ServiceRequest(Context c){
		if (gbServiceURL == null)
			gbServiceURL = c.getString(R.string.serviceURL);
		SharedPreferences prefs = c.getSharedPreferences("UID", Context.MODE_PRIVATE);
		// Generated once per app data: both keys go through one editor and one commit, so later
		// constructions reuse the same pair.
		if (prefs.contains("UID") == false) {
			SharedPreferences.Editor prefsEditor = prefs.edit();

			UUID myUID = UUID.randomUUID();
			String uidHash = ""+myUID.hashCode();
			prefsEditor.putString("UIDhash", uidHash);
			prefsEditor.putString("UID", myUID.toString()).commit();
		}

		UID = prefs.getString("UID", null);
		UIDHash = prefs.getString("UIDhash", null);
		this.context = c;
	}
	public ServiceRequest(final String path, final Bundle params, Context c, final String httpMethod, String tag, final Handler finishedHandler){
		if (gbServiceURL == null)
			gbServiceURL = c.getString(R.string.serviceURL);
		SharedPreferences prefs = c.getSharedPreferences("UID", Context.MODE_PRIVATE);
		if (prefs.contains("UID") == false) {
			SharedPreferences.Editor prefsEditor = prefs.edit();

			UUID myUID = UUID.randomUUID();
			String uidHash = ""+myUID.hashCode();
			prefsEditor.putString("UIDhash", uidHash);
			prefsEditor.putString("UID", myUID.toString()).commit();
		}

		UID = prefs.getString("UID", null);
		UIDHash = prefs.getString("UIDhash", null);
		this.context = c;
		// Plain concatenation with no separator added, so the path must supply any slash between
		// base and path.
		final String url = gbServiceURL + path;
		mThread = new Thread() {
			public void run() {
				message = new Message();
				Bundle b = new Bundle();
				String resp;
				try {
					if (!cancelled) {
						Log.d("Guidebook", "serviceRequest for url: " + url);
						resp = openURL(url, params, httpMethod);

						// A null body covers both a refused connection and a cancel inside
						// openURL; both get finished -1 and the same error text.
						if (resp != null) {
							b.putInt("finished", 1);
						}
						else {
							b.putInt("finished", -1);
							b.putString("error", "Error no internet connection found.");
						}

						// For a non-200 response openURL returns an empty string, so this path
						// reports finished 1 with an empty Stream.
						b.putString("Stream", resp);
						b.putString("URL", url);
					} 
					else
						b.putInt("finished", -1);

				} catch (MalformedURLException e) {
					b.putInt("finished", -1);
					e.printStackTrace();
				} catch (PackageManager.NameNotFoundException e) {
					b.putInt("finished", -1);
					e.printStackTrace();
				} catch (IOException e) {
					b.putInt("finished", -1);
					b.putString("error", "Error no internet connection available.");
					e.printStackTrace();
					
				} catch (NullPointerException e) {
					b.putInt("finished", -1);
					e.printStackTrace();
				}
				// Data is set once, whichever branch ran; with a null handler the result is
				// reachable only through getMessage.
				message.setData(b);
				if (finishedHandler != null) {
					finishedHandler.sendMessage(message);	
				}
			}

		};
		mThread.start();
	}
	public Message getMessage() {
		return message;
	}
	public void cancel() {
		cancelled  = true;
	}
	public static String getGBServiceURL(){
		return gbServiceURL;
	}
	/**
	 * Generate the multi-part post body providing the parameters and boundary
	 * string
	 * 
	 * @param parameters
	 *            the parameters for the post
	 * @param boundary
	 *            the boundary string
	 * @return a string of the post body
	 */

	public static String encodePostBody(Bundle parameters, String boundary) {
		if (parameters == null)
			return "";
		StringBuilder sb = new StringBuilder();

		// Byte-array values are skipped here because openURL writes them afterwards as file parts.
		for (String key : parameters.keySet()) {
			if (parameters.getByteArray(key) != null)
				continue;

			// Each text part ends with the next delimiter, since the caller already wrote the
			// first one; for key a, value 1 and boundary B this appends the disposition line, a
			// blank line, 1, CRLF, then --B and CRLF.
			sb.append("Content-Disposition: form-data; name=\"" + key+ "\"\r\n\r\n" + parameters.getString(key));
			sb.append("\r\n" + "--" + boundary + "\r\n");
		}

		return sb.toString();
	}
	public HttpURLConnection setHeaders(HttpURLConnection conn) throws PackageManager.NameNotFoundException {
		
		// Looks up this app's own package to read its version name; a failed lookup throws
		// NameNotFoundException, which run reports as finished -1.
		PackageInfo myInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		
		String userAgent = "Guidebook/" + myInfo.versionName + "_" + context.getResources().getInteger(R.integer.gb_version) + " (" + Build.MODEL + "; Android " + android.os.Build.VERSION.RELEASE + "; " + Locale.getDefault().toString() + ")";
		
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Accept-Language", "en-us");
		conn.setRequestProperty("User-Agent", userAgent);
		conn.setRequestProperty("X-GB-UID", UID);
		conn.setRequestProperty("X-GB-SUID", UIDHash);
		conn.setRequestProperty("Connection", "close");
		return conn;
	}
	public static String encodeUrl(Bundle parameters) {
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : parameters.keySet()) {
			if (first)
				first = false;
			else
				sb.append("&");
			// Keys and values are URL-encoded with the platform default charset and joined with &
			// in key set order; q set to "a b" and n set to "1" give the pairs q=a+b and n=1. An
			// empty or null bundle gives an empty string.
			sb.append(URLEncoder.encode(key) + "="
					+ URLEncoder.encode(parameters.getString(key)));

		}
		return sb.toString();
	}
	public String openURL(String url, Bundle params, String httpMethod)
			throws MalformedURLException, IOException, PackageManager.NameNotFoundException {
		String strBoundary = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
		String endLine = "\r\n";
		HttpURLConnection conn;
		if (httpMethod.equals("GET")) {
			// The ? is added even for empty parameters, so a GET with no parameters ends in a bare
			// ?.
			url = url + "?" + encodeUrl(params);
		}
		if (cancelled)
			return null;
		conn = (HttpURLConnection) ((new URL(url)).openConnection());
		// Headers are set before connect, because request properties cannot be changed once the
		// connection is made.
		conn = setHeaders(conn);
		if (httpMethod.equals("POST")) {
			try {
				conn.setRequestMethod("POST");
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
			Bundle dataparams = new Bundle();
			// POST needs non-null params, since keySet is called on them. Byte arrays go into a
			// separate bundle so they can be written as file parts after the text parts.
			for (String key : params.keySet()) {
				if (params.getByteArray(key) != null) {
					dataparams.putByteArray(key, params.getByteArray(key));
				}
			}

			// Always use a multipart POST body.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + strBoundary);
			conn.setDoOutput(true);
			conn.setDoInput(true);

			if (cancelled)// check if cancelled before connecting
				return null;
			conn.connect();
			OutputStream os = new BufferedOutputStream(conn.getOutputStream());

			// Body order is the opening delimiter, then the text parts each closed by a delimiter,
			// then an extra CRLF and delimiter, then each file part with its own trailing
			// delimiter.
			os.write(("--" + strBoundary + endLine).getBytes());
			os.write((encodePostBody(params, strBoundary)).getBytes());
			
			os.write((endLine+"--" + strBoundary + endLine).getBytes());
			if (!dataparams.isEmpty()) {
				for (String key : dataparams.keySet()) {
					// Every file part gets the same fixed file name and an image/jpg content type,
					// whatever the bytes hold.
					os.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"file\"" + endLine).getBytes());
					os.write(("Content-Type: image/jpg" + endLine + endLine).getBytes());
					os.write(dataparams.getByteArray(key));
					os.write((endLine + "--" + strBoundary + endLine).getBytes());
				}
			}
			os.flush();

		}

		
		String s = "";
		try {
			// Only a 200 body is read; any other status leaves s empty rather than null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log.d("Guidebook", "Reading response from http request");
				s = read(conn.getInputStream());
			}
		} catch (ConnectException e) {
			Log.e("Guidebook", "Cound not connect to guidebook");
			return null;
		}
		conn.disconnect();
		// A cancel that arrives while the response was being read discards the body.
		if (cancelled)
			s = null;
		return s;
	}
	/**
	 * Reads the stream as UTF-8 line by line and joins the lines with no separator, so a body of
	 * a, newline, b becomes ab; the reader and the stream are both closed.
	 */
	private static String read(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		for (String line = r.readLine(); line != null; line = r.readLine())
			sb.append(line);

		r.close();
		in.close();

		return sb.toString();
	}

}
