/*
 * Lets the user pick which downloaded guide a home-screen widget shows, and stores that choice for
 * GuidebookAppWidgetProvider. onCreate lists each guide from GuideSet as a radio button with its
 * logo, then reads the widget id from the launching intent. The save click writes the guide's
 * title, id and logo URI to one shared preferences file and asks the provider to redraw the
 * widget. It then returns RESULT_OK with the same widget id. The static load methods read these
 * keys back and fall back to the app name string when a key is absent.
 */
package com.sydato.android.app.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class GuidebookAppWidgetConfigure extends Activity {
    static final String TAG = "GuidebookAppWidgetConfigure";

    /**
     * One preferences file holds every widget's entries, and the keys differ only by widget id:
     * for widget 42 they are prefix_42, prefix_PID42 and prefix_Image42.
     */
    private static final String PREFS_NAME = "com.sydato.android.app.widget.GuidebookAppWidgetProvider";
    private static final String PREF_PREFIX_KEY = "prefix_";
    /**
     * Stays invalid until onCreate finds EXTRA_APPWIDGET_ID, and onCreate closes the activity if
     * it is still invalid.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    RadioGroup downloadedGuidesGroup;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final Context context = GuidebookAppWidgetConfigure.this;

            // When the button is clicked, save the selected guide in our prefs and return that they
            // clicked OK.
            RadioButton rb = (RadioButton) findViewById(downloadedGuidesGroup.getCheckedRadioButtonId());

            // With no button checked, the group reports -1 and findViewById returns null, so a
            // toast asks for a choice and the activity stays open.
            if(rb == null) {
                Toast.makeText(GuidebookAppWidgetConfigure.this, getString(R.string.APP_WIDGET_SELECT_A_GUIDE), Toast.LENGTH_SHORT).show();
                return;
            }

            // The tag is the GuideSummary attached to each button in onCreate.
            GuideSummary cs = (GuideSummary) rb.getTag();
            String mAppWidgetPrefix;
            if(cs.name != null){
                mAppWidgetPrefix = cs.name;
            } else {
                mAppWidgetPrefix = cs.getName();
            }                   

            // The three preferences are committed before the update broadcast, so the provider's
            // onUpdate reads the new values.
            saveTitlePref(context, mAppWidgetId, mAppWidgetPrefix);
            saveGuideIdPref(context, "PID" + mAppWidgetId, cs.id);
 
            // The stored logo URI points at logo.png inside the guide bundle for the chosen
            // product identifier.
            Uri logoURI = GuideBundleFactory.get(cs.productIdentifier,context).getFileUri("logo.png");
            saveImagePref(context, "Image" + mAppWidgetId , logoURI);
            // Push widget update to surface with newly set prefix
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            GuidebookAppWidgetProvider.updateAppWidget(context, appWidgetManager,
                    mAppWidgetId, mAppWidgetPrefix);

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            // The widget host matches the result to the widget being placed by this id, so it must
            // be the one received in onCreate.
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if they press the back button.
        setResult(RESULT_CANCELED);

        // Set the view layout resource to use.
        setContentView(R.layout.appwidget_configure);

        // Find the guide radio group.
        downloadedGuidesGroup = (RadioGroup) findViewById(R.id.guides_radio_group);

        // Reference image used below only for its dimensions.
        Resources r = getResources();

        for (Guide guideSum : GuideSet.get()) {
            GuideSummary cs = guideSum.getSummary();
            RadioButton rb = new RadioButton(this);
            // Adds 5 to the button's left padding and uses fixed 7/5/7 for top, right and bottom.
            rb.setPadding(rb.getTotalPaddingLeft()+5,7,5,7);

            GuideBundle guideBundle = GuideBundleFactory.get(cs.productIdentifier,this);

            // Returns null when the bundle has no readable logo.png, and the button is then left
            // without an icon.
            Drawable d = Drawable.createFromPath(guideBundle.makeFullPath("logo.png"));

            Bitmap emptyLogo = BitmapFactory.decodeResource(r, R.drawable.icon_schedule);
            int width = emptyLogo.getWidth();

            // The reference bitmap's pixel size is treated as dp and converted to pixels. For
            // example, a width of 32 at density 1.5 gives 48 px, and the guide logo is scaled to
            // that size.
            int widthPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, r.getDisplayMetrics());
            int heightPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, emptyLogo.getHeight(), r.getDisplayMetrics());

            Drawable newD = null;
            if (d != null) {
                //  change image size
                Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
                //Scale it to x pixels, y pixels
                bitmap = Bitmap.createScaledBitmap(bitmap, widthPX, heightPX, true);
                newD = new BitmapDrawable(bitmap);
            }

            if (d != null) {
                Log.d("Guidebook","We have a drawable  --GuidebookAppWidgetConfig");
            }
            // newD may be null here, which clears the left compound drawable.
            rb.setCompoundDrawablesWithIntrinsicBounds(newD, null, null, null);
            rb.setCompoundDrawablePadding(10);
            rb.setText(cs.name);
            rb.setTextColor(r.getColor(R.color.row_header_color));
            rb.setTag(cs);
            downloadedGuidesGroup.addView(rb);
        }


        findViewById(R.id.save_button).setOnClickListener(mOnClickListener);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Without extras the id stays INVALID_APPWIDGET_ID and the check below ends the
            // activity.
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // The result was already set to RESULT_CANCELED at the start of onCreate, so the host
            // cancels the placement.
            finish();
        }
    }
    
    /**
     * Key is prefix_ followed by the numeric widget id.
     */
    static void saveTitlePref(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(PREF_PREFIX_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    /**
     * Unlike saveTitlePref, this takes a key suffix the caller has already built, such as "PID42",
     * and the click handler adds "PID" before the id.
     */
    static void saveGuideIdPref(Context context, String appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(PREF_PREFIX_KEY + appWidgetId, text);
        prefs.commit();
    }
    /**
     * The caller passes a suffix such as "Image42", and the URI is stored in its string form.
     */
    static void saveImagePref(Context context,String appWdigetId, Uri logo) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(PREF_PREFIX_KEY+appWdigetId, logo.toString());
        prefs.commit();
    }
    

    /**
     * Falls back to the app_name string when the widget has no stored title.
     */
    static String loadTitlePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(PREF_PREFIX_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.app_name);
        }
    }
    /**
     * A missing guide id also returns the app_name text, so callers must cope with a non-numeric
     * value; the provider checks it with isInt and leaves the id off its URI when the check fails.
     */
    static String loadGuideIdPref(Context context, String appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(PREF_PREFIX_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.app_name);
        }
    }
    /**
     * A missing image also returns the app_name text, which the provider then passes to
     * BitmapFactory.decodeFile.
     */
    static String loadImagePref(Context context, String appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(PREF_PREFIX_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.app_name);
        }
    }

}
