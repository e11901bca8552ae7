/*
 * Joins the network from a scanned Wi-Fi code by handing it to WifiConfigManager.configure, then
 * shows a single message whose text names the SSID on success. Because showMessage also restarts
 * scanning, the scanner resumes whether or not the join worked.
 */
package com.sydato.android.controller.scanner.result;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.scanner.CaptureActivity;
import com.sydato.android.controller.scanner.wifi.WifiConfigManager;

/**
 * A Wi-Fi network: joins it and says so.
 */
final class WifiResultHandler extends ResultHandler {

    WifiResultHandler(CaptureActivity activity, ParsedResult result) {
        super(activity, result);
    }

    @Override
    public void handle() {
        WifiParsedResult network = (WifiParsedResult) result;
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        showMessage(WifiConfigManager.configure(wifiManager, network)
                ? activity.getString(R.string.SCANNER_WIFI_JOINING, network.getSsid())
                : activity.getString(R.string.SCANNER_WIFI_FAILED));
    }
}
