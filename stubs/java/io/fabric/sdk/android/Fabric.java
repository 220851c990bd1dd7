// Stand-in for Fabric's start-up. The kits here need no starting, so it only takes them.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
