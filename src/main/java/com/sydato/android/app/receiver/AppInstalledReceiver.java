/*
 * Rewrites the install referrer of a broadcast addressed to this app and pulls redeem codes out of
 * it. The referrer extra is URL-decoded twice and split into a key/value map. Its utm_term is then
 * read as JSON, or salvaged from text after ga_term: when it is not JSON. The map is rebuilt into
 * a query string and written back into the same intent. When the JSON term has a redeem entry, its
 * codes start RedeemGuideIntentService.
 */
package com.sydato.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sydato.android.app.service.RedeemGuideIntentService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppInstalledReceiver extends BroadcastReceiver {

    private static final String REFERRER_URL_EXTRA = "referrer";
    private static final String REFERRER_TERM_KEY = "utm_term";
    private static final String GA_TERM_JSON_TAG = "ga_term";
    private static final String REDEEM_CODES_SEPARATOR = "-";

    public static final String REFERALL_STRING_EXTRA = "referralCodeExtra";
    public static final String LOG_TAG = "GAV3";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Decoding twice turns a doubly encoded value such as utm_term%253Dx into utm_term%3Dx and
        // then utm_term=x; a null or empty extra yields null, and nothing below runs.
        String decodedReferralString = decodeEncodedUrl(intent.getStringExtra(REFERRER_URL_EXTRA));

        ComponentName componentName = intent.getComponent();
        String componentNamePackageName = null;
        if(componentName != null){
            componentNamePackageName = componentName.getPackageName();
        }
        String thisPackageName = context.getPackageName();

        // Work happens only when the intent names a component in this app's own package and the
        // decoded string is non-empty; an intent with no component leaves the package name null
        // and fails the check.
        if (thisPackageName != null && thisPackageName.equals(componentNamePackageName) && !TextUtils.isEmpty(decodedReferralString)){

            Map<String, String> referralUrlParameters = buildReferralTagMap(decodedReferralString);

            String termString = referralUrlParameters.get(REFERRER_TERM_KEY);
            Log.i(LOG_TAG, "utm_term: " + termString);

            // getTermMap must run before getCorrectTackingUrl, because both may rewrite utm_term
            // in the shared parameter map: the first from a non-JSON term, the second from the
            // JSON ga_term value.
            Map<String, String> termMap = getTermMap(termString, referralUrlParameters);

            String correctIntentExtra = getCorrectTackingUrl(referralUrlParameters, termMap);
            Log.i(LOG_TAG, "correctIntentExtra: " + correctIntentExtra);

            // This replaces the original encoded referrer on the received intent itself with the
            // rebuilt parameter string.
            intent.putExtra(REFERRER_URL_EXTRA, correctIntentExtra);

            if(termMap != null){
                String redeemCodesString = termMap.get("redeem");

                if(!TextUtils.isEmpty(redeemCodesString)){
                    // Redeem codes are joined by hyphens, so redeem A1-B2 starts the service once
                    // with the array [A1, B2].
                    String[] redeemCodes = redeemCodesString.split(REDEEM_CODES_SEPARATOR);
                    redeemGuide(context, redeemCodes);
                }
            }
        }
    }

    private String decodeEncodedUrl(String encodedUrl) {
        String decodedUrl = null;
        if(!TextUtils.isEmpty(encodedUrl)){
            try {
                decodedUrl = URLDecoder.decode(URLDecoder.decode(encodedUrl, "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.i(LOG_TAG,"unable to decode URL: " + encodedUrl);
            }
        }

        return decodedUrl;
    }

    /**
     * Splits on & and then on =, keeping only pairs with exactly one =; for a=1&b&c=2=3 only a
     * maps to 1, and a later duplicate key overwrites an earlier one.
     */
    private Map<String, String> buildReferralTagMap(String paramString) {
        String[] urlParamArray = paramString.split("&");
        HashMap<String, String> paramMap = new HashMap<>() ;

        for (String s: urlParamArray) {
            String[] split = s.split("=");
            if (split.length != 2){
                continue;
            }
            paramMap.put(split[0], split[1]);
        }

        return paramMap;
    }

    private Map<String, String> getTermMap(String termString, Map<String, String> referralUrlParameters) {
        Map termMap;
        try {
            // Gson reads the term as a JSON object into an untyped map; when parsing throws, the
            // method returns null and tries to salvage a plain ga_term value instead.
            termMap = new Gson().fromJson(termString, Map.class);
        }catch (JsonSyntaxException e){
            Crashlytics.log("JsonSyntaxException: " + e.getMessage() + " on string: " + termString);
            termMap = null;

            String[] split = termString.split(GA_TERM_JSON_TAG + ":");

            if(split != null && split.length > 1 && !TextUtils.isEmpty(split[1])){
                // Strips runs of non-word characters and underscores from both ends; find() always
                // succeeds because the pattern can match empty, so text after ga_term: of '
                // "summer"}' is stored as utm_term summer.
                Pattern p = Pattern.compile("(^[\\W_]*)|([\\W_]*$)");
                Matcher m = p.matcher(split[1]);
                if (m.find()) {
                    String result = m.replaceAll("");
                    referralUrlParameters.put(REFERRER_TERM_KEY, result);
                }
            }
        }
        return termMap;
    }

    private String getCorrectTackingUrl(Map<String, String> referralUrlParameters, Map<String, String> termMap) {
        // A ga_term in the parsed JSON replaces the raw JSON text as the utm_term value.
        if(termMap != null && termMap.get(GA_TERM_JSON_TAG) != null){
            referralUrlParameters.put(REFERRER_TERM_KEY, termMap.get(GA_TERM_JSON_TAG));
        }

        StringBuilder correctIntentExtra = new StringBuilder();
        // Entries come out in HashMap order, not the order of the original referrer, and values
        // are written back as decoded, without re-encoding.
        for (Map.Entry<String, String> entry : referralUrlParameters.entrySet()) {
            correctIntentExtra.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        if(correctIntentExtra.length() > 0){
            // Drops the trailing &; an empty map gives an empty string.
            correctIntentExtra.setLength(correctIntentExtra.length() - 1);
        }

        return correctIntentExtra.toString();
    }

    private void redeemGuide(Context context, String[] redeemCodes){
        Intent i = new Intent(context, RedeemGuideIntentService.class).putExtra(REFERALL_STRING_EXTRA, redeemCodes);
        context.startService(i);
    }

}
