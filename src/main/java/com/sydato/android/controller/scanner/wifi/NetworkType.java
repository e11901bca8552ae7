/*
 * Maps the security type string from a WiFi intent to an enum value.
 */
package com.sydato.android.controller.scanner.wifi;

enum NetworkType {
  WEP,
  WPA,
  NO_PASSWORD;

  static NetworkType forIntentValue(String networkTypeString) {
      NetworkType type;
    // Matching is exact and case-sensitive: null and "nopass" both give NO_PASSWORD, and any other
    // string, such as "wpa", throws with that string as the message.
    if (networkTypeString == null) {
        type = NO_PASSWORD;
    } else if ("WPA".equals(networkTypeString)) {
        type = WPA;
    } else if ("WEP".equals(networkTypeString)) {
        type = WEP;
    } else if ("nopass".equals(networkTypeString)) {
        type = NO_PASSWORD;
    } else {
        throw new IllegalArgumentException(networkTypeString);
    }
      return type;
  }

}
