package com.kml.lib;

import android.content.Context;

/**
 * Small working replacement for the key-mapping helper: it maps a game's product key to the key
 * the pay SDK is asked for, and keeps the game's real key until the pay result comes back.
 */
public class kmlMapHelp {

    private static kmlMapHelp instance;

    private String realKey;

    public static synchronized kmlMapHelp getInstace(Context context) {
        if (instance == null) {
            instance = new kmlMapHelp();
        }
        return instance;
    }

    /** Remembers key as the real key; the mapped key is the key's last part and the price. */
    public String getMapKeyStr(String key, int price) {
        realKey = key;
        return key.substring(key.lastIndexOf('.') + 1) + ":" + price;
    }

    public String getRealKeyStr() {
        return realKey;
    }
}
