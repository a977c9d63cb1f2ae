/*
 * Starts another installed app by package name, using the launch intent the package manager
 * reports. Nothing happens when the name is empty, when no launch intent exists, or when the
 * lookup throws, in which case the error is logged.
 */
package org.norneto.common.util;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.StringUtils;

public class AppLauncher {
    private static final String TAG = "AppLauncher";

    public static void launchApp(Context context, String packageName) {
        if (StringUtils.isEmpty(packageName))
            return;

        Intent intent = null;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            LogUtil.infoWithError(TAG, "", e);
        }

        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
