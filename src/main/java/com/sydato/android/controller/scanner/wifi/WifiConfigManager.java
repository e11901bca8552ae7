package com.sydato.android.controller.scanner.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.google.zxing.client.result.WifiParsedResult;

/**
 * Adds a scanned Wi-Fi network to the device's networks and connects to it.
 */
public final class WifiConfigManager {

    private WifiConfigManager() {}

    /** False when the security type is unknown or the device refuses the network. */
    public static boolean configure(WifiManager wifiManager, WifiParsedResult network) {
        NetworkType type;
        try {
            // An encryption value NetworkType cannot map ends here with false, before Wi-Fi is
            // switched on or any network is added.
            type = NetworkType.forIntentValue(network.getNetworkEncryption());
        } catch (IllegalArgumentException e) {
            return false;
        }
        // Wi-Fi is switched on before the network is added and enabled through the same manager.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        // The platform takes a text SSID in double quotes. Example: MyNet becomes "MyNet".
        config.SSID = quoted(network.getSsid());
        config.hiddenSSID = network.isHidden();
        String password = network.getPassword();
        switch (type) {
            case WPA:
                // The WPA passphrase is quoted as well, which marks it as text.
                config.preSharedKey = quoted(password);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            case WEP:
                // a key of 10, 26 or 58 hex digits is given as it is, any other as text
                config.wepKeys[0] = password.matches("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58}") ? password : quoted(password);
                config.wepTxKeyIndex = 0;
                // Both open and shared-key authentication are allowed, so a WEP network of either
                // kind accepts the key.
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            // Any other type is joined as an open network without a key.
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns a negative id on failure; true only if the network was added and then
        // enabled, with the other networks disabled.
        return networkId >= 0 && wifiManager.enableNetwork(networkId, true);
    }

    private static String quoted(String value) {
        return '"' + value + '"';
    }
}
