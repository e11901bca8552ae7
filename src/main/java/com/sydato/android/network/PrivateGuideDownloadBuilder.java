/*
 * Redeems a private-guide code with the server and turns the answer into guide info. The request
 * goes to /redeem/ with the code, package name and category id. The response is first checked for
 * a JSON error object, then parsed as XML by the nested SAX Parser. The parser collects the
 * product identifier, guide id, name and minimum app version. A failed check surfaces as
 * InvalidRedeemCodeException or BuildDownloadError instead of a result.
 */
package com.sydato.android.network;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.sydato.android.appcore.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PrivateGuideDownloadBuilder extends GuideDownloadBuilder {

    private final String redeemCode;
    private final Context context;

    /**
     * Thrown when the server answers with a JSON object holding an error key; the exception
     * message is that error's text.
     */
    public static class InvalidRedeemCodeException extends RuntimeException {
        public InvalidRedeemCodeException(String detailMessage) {
            super(detailMessage);
        }
    }

    public PrivateGuideDownloadBuilder(String redeemCode, Context context) {
        super(context);
        this.redeemCode = redeemCode;
        this.context = context;
    }

    @Override
    protected GuideSaver.GuideInfo parseGuideInfo(String responseString) {
        // Runs before the XML parse, so a server-reported error reaches the caller with its own
        // message.
        assertValidRedeemCode(responseString);
        Parser parser = parseResponse(responseString);
        assertHasInfo(parser);
        assertValidAppVersion(parser);

        return parser.getInfo();
    }

    @Override
    protected String getApiPath() {
        return "/redeem/";
    }

    @Override
    protected List<NameValuePair> makeParameters() {
        return makeParameters(redeemCode);
    }

    /**
     * Only SAXException becomes BuildDownloadError, after the raw response is logged. A
     * NumberFormatException from a non-numeric id or minAppVersion-android passes through
     * unchanged.
     */
    private Parser parseResponse(String responseString) {
        try {
            Parser parser = new Parser(context);
            Xml.parse(responseString, parser);
            return parser;
        } catch (SAXException e) {
            Log.i(getClass().getCanonicalName(), responseString);
            e.printStackTrace();
            throw new BuildDownloadError("Bad server response: "+e.getMessage());
        }
    }

    private List<NameValuePair> makeParameters(String redeemCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("code", redeemCode));

        String appName = context.getPackageName();
        params.add(new BasicNameValuePair("package_name", appName));

        // The category id is an integer resource sent as its decimal string, so 7 becomes "7".
        String categoryId = String.valueOf(context.getResources().getInteger(R.integer.category_id));
        params.add(new BasicNameValuePair("category_id", categoryId));

        return params;
    }

    /**
     * Checks the fields in a fixed order and reports only the first one missing.
     */
    private void assertHasInfo(Parser parser) {
        if (!parser.hasProductIdentifier()) {
            throw new BuildDownloadError("Bad server response: No product identifier found");
        } else if (!parser.hasGuideId()) {
            throw new BuildDownloadError("Bad server response: No guide id found");
        } else if (!parser.hasName()) {
            throw new BuildDownloadError("Bad server response: No name found");
        }
    }

    private void assertValidAppVersion(Parser parser) {
        if (parser.needsAppUpdate()) {
            throw new BuildDownloadError(context.getString(R.string.NEED_UPDATE));
        }
    }

    private void assertValidRedeemCode(String responseString) {
        // A reply that is not JSON, such as the normal XML one, throws JSONException and is
        // ignored. Only a parsable JSON object with an error key stops the flow.
        try {
            JSONObject responseJson =  new JSONObject(responseString);
            if (responseJson.has("error")) {
                throw new InvalidRedeemCodeException(responseJson.optString("error"));
            }
        } catch (JSONException e) {
            // ignore errors, we just want to see if we can catch a forewarned error
        }
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    /**
     * SAX handler: startElement marks which element is open, characters stores text while a flag
     * is set, and endElement clears every flag. Text between elements is therefore ignored.
     */
    private static class Parser extends DefaultHandler {
        private String productIdentifier;
        private String name;
        /**
         * -1 means not found. hasGuideId needs a value of at least 0, and needsAppUpdate ignores
         * values that are not above 0.
         */
        private int minAppVersion = -1;
        private int guideId = -1;
        private boolean isPreview = false;

        private boolean isProductIdentifier = false;
        private boolean isName = false;
        private boolean isMinAppVersion = false;
        private final Context context;

        private Parser(Context context) {
            this.context = context;
        }

        public GuideSaver.GuideInfo getInfo() {
            return new GuideSaver.GuideInfo(productIdentifier, guideId, name, isPreview);
        }

        public boolean hasProductIdentifier() {
            return productIdentifier != null;
        }

        public boolean hasGuideId() {
            return guideId >= 0;
        }

        public boolean hasName() {
            return name != null;
        }

        public boolean needsAppUpdate() {
            // Example: a minAppVersion of 12 with gb_version 10 needs an update; a missing or 0
            // minimum never does.
            return minAppVersion > 0 && context.getResources().getInteger(R.integer.gb_version) < minAppVersion;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws org.xml.sax.SAXException {
                isProductIdentifier = localName.equals("productIdentifier");
                isName = localName.equals("name");
                isMinAppVersion = localName.equals("minAppVersion-android");

                if (localName.equals("storeItem")) {
                    String guideIdString = attributes.getValue("id");
                    // A storeItem without an id attribute gives null here, and Integer.parseInt
                    // throws NumberFormatException. A later storeItem overwrites the id.
                    guideId = Integer.parseInt(guideIdString);
                }
        }

        @Override
        public void characters(char[] ch, int start, int length)
            throws org.xml.sax.SAXException {

                // characters can deliver one element's text in several chunks. productIdentifier
                // keeps only the last chunk, while name keeps only the first because of the
                // hasName check, untrimmed.
                if (isProductIdentifier) {
                    productIdentifier = new String(ch, start, length);
                    productIdentifier = productIdentifier.trim();
                    // An identifier ending in "preview" marks the guide as a preview; the check
                    // runs after trimming.
                    isPreview = productIdentifier.endsWith("preview");
                } else if (!hasName() && isName) {
                    name = new String(ch, start, length);
                } else if (isMinAppVersion) {
                    minAppVersion = Integer.parseInt(new String(ch, start, length));
                }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
             throws org.xml.sax.SAXException {

                 isProductIdentifier = false;
                 isName = false;
                 isMinAppVersion = false;
        }
    }
}
