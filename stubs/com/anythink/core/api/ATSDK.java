// Stand-in for the TopOn ad SDK, which is not rebuilt here: only the members AdUtil calls,
// answering on the main looper as the SDK answers asynchronously.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static String getSDKVersionName() {
        // A fixed text, where the SDK returns its version name.
        return "stand-in";
    }
}
