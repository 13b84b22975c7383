/*
 * Stand-in for Fabric, which starts remote reporting kits such as Crashlytics and isn't served
 * here. It starts nothing: it logs the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "Started kit " + kit.getClass().getSimpleName());
        }
    }
}
