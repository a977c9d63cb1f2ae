/*
 * Reads the system brightness and sets the window's own brightness, both scaled to 0..100.
 */
package org.norneto.reader.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness on a 0..100 scale; -1 follows the system.
 */
public class LightnessHelper {

    public static float getScreenBrightness(Context context) {
        int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        // The setting runs 0..255 and reads as 255 when absent, so 255 gives 100 and 128 gives
        // about 50.2.
        return value * 100f / 255;
    }

    public static void applyLightness(int lightness, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // A value of 40 becomes 0.4; any negative value hands control back to the system setting.
        lp.screenBrightness = lightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : lightness / 100f;
        activity.getWindow().setAttributes(lp);
    }
}
