/*
 * Handles the reply to a guide version check, comparing the server's bundle and guide versions
 * with those copied from a GuideSummary at construction. A failed request shows its error as a
 * toast, but only for a user-requested check. Matching versions, or a guide already updating,
 * report no updates for requested checks. Otherwise an alert dialog asks the user, or, when the
 * message is empty, the bundle manifest is requested at once through an UpdateController's
 * begin-update handler.
 */
package com.sydato.android.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.model.GuideSummary;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckHandler extends Handler {
    /**
     * True when the user asked for this check; it gates the error toast and the no-updates notice
     * and is passed to the UpdateController.
     */
    private boolean requestUpdate = false;
    private int bundleVersion;
    private int guideVersion;
    private Context appContext;
    private String productIdentifier;

    public VersionCheckHandler(GuideSummary guideSummary, boolean requestUpdate, Context appContext) {
        this.requestUpdate = requestUpdate;
        init(guideSummary, appContext);
    }

    private void init(GuideSummary guideSummary, Context appContext) {
        this.bundleVersion = guideSummary.bundleVersion;
        this.guideVersion = guideSummary.guideVersion;
        this.appContext = appContext;
        this.productIdentifier = guideSummary.productIdentifier;
    }

    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String responseString = data.getString("Stream");

        // A finished value of -1 marks a failed request; with no "error" key it also stays silent.
        if (data.getInt("finished") == -1) {
            if (!requestUpdate || !data.containsKey("error")) {
                // Only show the error toast when an update was explicitly requested
                return;
            }

            Toast.makeText(UpdateController.getCurrentActivity(), data.getString("error"), Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject json = new JSONObject(responseString);
                Integer myBundleVersion = bundleVersion;
                Integer myGuideVersion = guideVersion;
                // Versions arrive as strings; json.get throws JSONException for a missing key,
                // which is logged below.
                Integer newBundleVersion = Integer.parseInt((String)json.get("bundleVersion"));
                Integer newGuideVersion = Integer.parseInt((String)json.get("guideVersion"));
                Boolean mandatory = (Boolean)json.get("mandatory");

                // && binds tighter than ||: there is no update when both versions match, or
                // whenever this guide is already updating; local 3/7 against server 3/8 goes to
                // the else branch.
                if (newBundleVersion.equals(myBundleVersion) && newGuideVersion.equals(myGuideVersion) || UpdateController.isGuideUpdating(productIdentifier)) {
                    if (requestUpdate) {
                        UpdateController.noUpdatesAvailable();
                    }
                } else {
                    String message = json.getString("message");
                    final Activity ca = UpdateController.getCurrentActivity();

                    // An empty or null message skips the prompt and starts the update immediately.
                    if (!TextUtils.isEmpty(message)) {
                        if (ca != null) {

                            if (!mandatory) {
                                message = ca.getString(R.string.MENU_UPDATE) + "\n\n" + message;
                            }

                            AlertDialog.Builder alert = new AlertDialog.Builder(ca);
                            alert.setMessage(message);
                            alert.setPositiveButton(ca.getString(R.string.CONTINUE_STRING), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Continue fetches this product's bundle manifest with the
                                    // same tag and handler as the no-prompt path below.
                                    String path = String.format("/guides/%s/bundle/manifest.json", productIdentifier);
                                    UpdateController uc = new UpdateController(productIdentifier, appContext, requestUpdate);
                                    Bundle params = new Bundle();
                                    new ServiceRequest(path, params, appContext, "GET", "version"+productIdentifier, uc.getBeginUpdateHandler());
                                    updateAlertDialog = null; // Handled.
                                }
                            });

                            // Mandatory updates get no Cancel button, leaving Continue as the only
                            // choice.
                            if (!mandatory) {
                                alert.setNegativeButton(ca.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        updateAlertDialog = null; // Handled.
                                    }
                                });
                            }

                            // On a finishing Activity no dialog is shown and updateAlertDialog
                            // keeps its previous value.
                            if (!ca.isFinishing()) {
                                updateAlertDialog = alert.create();
                                updateAlertDialog.show();
                            }
                        }
                    } else {
                        String path = String.format("/guides/%s/bundle/manifest.json", productIdentifier);
                        UpdateController uc = new UpdateController(productIdentifier, appContext, requestUpdate);
                        Bundle params = new Bundle();
                        new ServiceRequest(path, params, appContext, "GET", "version"+productIdentifier, uc.getBeginUpdateHandler());
                    }
                }
            } catch (JSONException e) {
                Log.e("Guidebook", "Exception parsing JSON response for version check: " + responseString);
            } catch (NullPointerException e) {
                Log.e("Guidebook", "NPE while parsing JSON response for version check: " + responseString);
            }
        }
    }

    /**
     * Last dialog shown by any instance; both buttons reset it to null.
     */
    public static AlertDialog updateAlertDialog;
}
