/*
 * Fills a diagnostics screen with a header of labeled rows for build and device details above a
 * list of guides. The constructor inflates the header, attaches it to the ListView and only then
 * sets the DiagnosticsGuideAdapter. Each public setter writes a label and a value into one header
 * row, using the row views found during construction.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.adapter.DiagnosticsGuideAdapter;
import com.sydato.android.util.ApiLevel;

public class DiagnosticsFragmentView {
  private View view;
  private ListView listGuidesView;

  private View headerHolderView;
  private View buildnumberView;
  private View versionCodeView;
  private View osversionView;
  private View deviceModelView;
  private View manufacturerView;
  private View screenDensityView;
  private View commitHashView;

  private DiagnosticsGuideAdapter adapter;

  public DiagnosticsFragmentView(View view){
    this.view = view;
    initViews(view);

    adapter = new DiagnosticsGuideAdapter(view.getContext());
    setListGuidesView(adapter);

  }

  /**
   * listGuidesView must be found before getHeader runs, because getHeader adds the header to it;
   * initHeader then searches inside that header.
   */
  private void initViews(View view){

    listGuidesView = (ListView) view.findViewById(R.id.list_guides);

    getHeader(view.getContext());
    initHeader(headerHolderView);
  }

  private void initHeader(View headerItem){

    buildnumberView = headerItem.findViewById(R.id.item_buildnumber);
    commitHashView = headerItem.findViewById(R.id.item_commitHash);
    versionCodeView = headerItem.findViewById(R.id.item_versionCode);

    osversionView = headerItem.findViewById(R.id.item_osversion);
    deviceModelView =headerItem.findViewById(R.id.item_devicemodel);
    manufacturerView =headerItem.findViewById(R.id.item_manufacturer);
    screenDensityView =headerItem.findViewById(R.id.item_screendesity);

  }

  /**
   * Adds the header before the constructor calls setAdapter, an order that ListView requires on
   * older API levels.
   */
  private void getHeader(Context context){

    LayoutInflater inflater;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    headerHolderView = inflater.inflate(R.layout.diagnostics_header, null);

    listGuidesView.addHeaderView(headerHolderView);
  }

  /**
   * Every header row has a title and a data TextView with the same ids, so item chooses which row
   * is written.
   */
  private void setItem(View item, String title, String data){
    final TextView tv = (TextView) item.findViewById(R.id.diagitem_title);
    tv.setText(title);
    final TextView tv2 = (TextView) item.findViewById(R.id.diagitem_data);
    tv2.setText(data);

    // API levels below 11 have no built-in text selection, so copy on long press
    if(ApiLevel.below(11)){
      enableCopyPasteLegacy(tv2);
    }
  }

  @SuppressWarnings("deprecation")
  private void enableCopyPasteLegacy(final TextView tv){
    // Copies the data text to the clipboard on long press and returns true so that the press is
    // consumed.
    tv.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        ClipboardManager cm =
            (ClipboardManager)clickedView.getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(tv.getText());
        return true;
      }
    });

  }

  /**
   * Each setter pairs a localized label with the given value; calling it again overwrites both
   * texts.
   */
  public void setBuildnumber(String data){
    setItem(buildnumberView, view.getContext().getString(R.string.VERSION), data);

  }

  public void setCommitHash(String data) {
    setItem(commitHashView, view.getContext().getString(R.string.COMMIT_HASH), data);
  }

  public void setVersionCode(String data){
    setItem(versionCodeView, view.getContext().getString(R.string.VERSION_CODE), data);

  }

  public void setOsVersion(String data){
    setItem(osversionView, view.getContext().getString(R.string.ANDROID_OS), data);

  }

  public void setDeviceModel(String data){
    setItem(deviceModelView, view.getContext().getString(R.string.MODEL), data);

  }

  public void setManufacturer(String data){
    setItem(manufacturerView, view.getContext().getString(R.string.MANUFACTURER), data);

  }

  public void setScreenDensityView(String data){
    setItem(screenDensityView, view.getContext().getString(R.string.SCREEN_DENSITY), data);

  }


  /**
   * Public so callers can swap in another adapter; the constructor uses it for the
   * DiagnosticsGuideAdapter.
   */
  public void setListGuidesView(BaseAdapter adapter){
    listGuidesView.setAdapter(adapter);
  }

}
