/*
 * Fills the diagnostics view with build and device details from a DiagnosticsModel, and adds an
 * overflow menu item that builds and sends a diagnostics report. The view helper is built in
 * onCreateView and the model in onActivityCreated. onActivityCreated then calls setData, which
 * depends on both already existing. The report item is added only when the menu has no search
 * item.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.DiagnosticsReportCreator;
import com.sydato.android.model.DiagnosticsModel;
import com.sydato.android.ui.view.DiagnosticsFragmentView;

/**
 * Diagnostics screen. Shows a few pieces of information about the user's
 * device.
 */
public class DiagnosticsFragment extends Fragment {
    /*
     * State
     */

    private DiagnosticsModel model;
    private DiagnosticsFragmentView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the report item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_diagnostics, container, false);

        initView(result);

        return result;
    }

    /*
     * Initialization methods
     */

    private void initView(View view) {
        this.view = new DiagnosticsFragmentView(view);
    }

    private void initModel() {
        // Built in onActivityCreated, where getActivity() is available for the model.
        model = new DiagnosticsModel(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The model must exist before setData reads it. The view already exists because
        // onCreateView runs before onActivityCreated.
        initModel();
        setData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The superclass is not called; only the report item is added here.
        addDiagnosticReportButtion(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         int menuItem = item.getItemId();

        // Only the report item is handled here; every other id goes to the superclass.
        if (menuItem == R.id.diagnostic_report)  {
            return generateReport();
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /*
     * Private methods
     */

    /**
     * Generates the report itself
     *
     * @return always true
     */
    private boolean generateReport() {
        // The activity is passed both to build the report and to send it.
        DiagnosticsReportCreator report = new DiagnosticsReportCreator(getActivity());

        report.sendReport(getActivity());

        return true;
    }

    /**
     * Adds the diagnostic report item to the menu unless a search item is present.
     */
    private void addDiagnosticReportButtion(Menu menu) {
        if (menu.findItem(R.id.search)  == null) {
            // Group 0 with order 100 places the item after lower-ordered items, and
            // SHOW_AS_ACTION_NEVER keeps it in the overflow menu.
            MenuItem item = menu.add(
                    0,
                    R.id.diagnostic_report,
                    100,
                    R.string.MENU_DIAGNOSTIC_REPORT);

            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        }
    }

    /**
     * Fills in the fields of the diagnostics fragment view.
     */
    private void setData() {
        // Each model value is copied into its matching view field; the build-number field takes
        // getVersionNumber.
        view.setBuildnumber(model.getVersionNumber());
        view.setVersionCode(model.getVersionCode());
        view.setCommitHash(model.getCommitHash());
        view.setOsVersion(model.getOsVersion());
        view.setDeviceModel(model.getDeviceModel());
        view.setManufacturer(model.getManufacturer());
        view.setScreenDensityView(model.getScreenDensityName());
    }
}
