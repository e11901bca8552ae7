package com.sydato.android.app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.sydato.android.appcore.R;

/**
 * Draws each widget from the prefs saved by GuidebookAppWidgetConfigure and makes a tap open its
 * guide.
 */
public class GuidebookAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        
        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];

            // Get the data to update the widget:
            CharSequence text = GuidebookAppWidgetConfigure.loadTitlePref(context, appWidgetId);
            CharSequence guideId = GuidebookAppWidgetConfigure.loadGuideIdPref(context, "PID"+appWidgetId);
            String imageUri = GuidebookAppWidgetConfigure.loadImagePref(context, "Image"+appWidgetId);
            
            // Decodes the stored URI string as a file path; a null result leaves the image view as
            // it is.
            Bitmap b = BitmapFactory.decodeFile(imageUri);
            if(b != null){
                Log.d("Guidebook","We have a bitmap!  --GuidebookAppWidgetProvider");
            }

            final Uri uri;

            boolean validGuideId = isInt(guideId.toString());
            // A non-integer id gives the bare "/guide/" URI instead of a guide-specific one.
            uri = Uri.parse("http://guides.example/guide/" + (validGuideId ? guideId.toString() : ""));

            // Construct the data URI and launch an intent to view it
            Intent intent = new Intent();
            intent.setData(uri);
            // Restricting to this package keeps the view intent inside the app.
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The widget id is the request code, so each widget keeps its own PendingIntent rather
            // than sharing one overwritten by FLAG_UPDATE_CURRENT.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Construct the RemoteViews object
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.guidebook_appwidget);
            views.setOnClickPendingIntent(R.id.appWidget, pendingIntent);
            views.setTextViewText(R.id.appWidgetTitle, text);
            if(b != null){
                views.setImageViewBitmap(R.id.appWidgetImage, b);
            }
            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Sends the standard update broadcast for a single widget so onUpdate runs for just that id;
     * titlePrefix is only logged.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId, String titlePrefix) {
        Log.d("Guidebook","updateAppWidget appWidgetId="+appWidgetId+" titlePrefix="+titlePrefix);
        // Broadcast an intent to trigger an update of the given widget
        Intent updateWidget = new Intent(context, GuidebookAppWidgetProvider.class);
        updateWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = {appWidgetId};
        updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(updateWidget);
    }
    /*
        Some guide ids might not be integers.
        We catch these just in case. 
    */
    private static boolean isInt(String string) {
        // Values outside int range also fail here, so long numeric ids count as invalid.
        try {
            Integer.parseInt(string);
        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }
}
