// Stand-in for the maker's permission SDK: permission checks and the system settings screens that grant them.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.youyi.yyviewsdklibrary.AppContext;

public class YYPerUtils {

    public static boolean hasOp() {
        return Settings.canDrawOverlays(AppContext.get());
    }

    public static void openOp() {
        openSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    public static boolean hasSD() {
        return checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasCamera() {
        return checkHasPermission(Manifest.permission.CAMERA);
    }

    public static boolean checkHasPermission(String permission) {
        return AppContext.get().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void camera(OnPerListener onPerListener) {
        if (hasCamera()) {
            onPerListener.result(true, "");
        } else {
            openSettings(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            onPerListener.result(false, "没有相机权限");
        }
    }

    private static void openSettings(String action) {
        Application app = AppContext.get();
        Intent intent = new Intent(action, Uri.parse("package:" + app.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
