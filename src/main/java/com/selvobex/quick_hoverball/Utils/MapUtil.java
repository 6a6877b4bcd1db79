/*
 * Builds an app-specific route URI that carries only the encoded destination name, pins the intent
 * to that app's package, and starts it. Start adds the new-task flag for non-Activity contexts and
 * throws ActivityNotFoundException when the package does not resolve the URI.
 */
package com.selvobex.quick_hoverball.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a map app's route planning to a destination name. Throws ActivityNotFoundException when
 * that map app is not installed.
 */
public class MapUtil {

    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // Uri.encode percent-escapes spaces, non-ASCII characters and the reserved characters in
        // the name, so it cannot break the query string.
        String uri = "amapuri://route/plan/?dname=" + Uri.encode(dname) + "&dev=0&t=0";
        start(context, uri, "com.autonavi.minimap");
    }

    public static void openTencentMap(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        String uri = "qqmap://map/routeplan?type=drive&to=" + Uri.encode(dname);
        start(context, uri, "com.tencent.map");
    }

    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Because the package is set, only that app can resolve the intent, and no chooser
        // appears.
        intent.setPackage(packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checked before starting, so a missing app surfaces as an exception carrying the package
        // in its message.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActivityNotFoundException("没有安装" + packageName);
        }
        context.startActivity(intent);
    }
}
