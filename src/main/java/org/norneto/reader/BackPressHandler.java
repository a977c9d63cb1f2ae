/*
 * Exits the app on two back presses close together: the first back press shows a toast and is
 * consumed, and a second one within 2000 ms finishes the activity and ends the process.
 */
package org.norneto.reader;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

public class BackPressHandler {

	/**
	 * Static, so every activity that routes its keys here shares one timer; 0 means the first
	 * press is never inside the window.
	 */
	public static long lastBackPressTime = 0;

	public static boolean handleKeyDown(Activity activity, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 10000 ms then one at 11500 ms gives 1500 < 2000, so the app
			// exits; one at 12500 ms shows the toast again and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime < 2000) {
				activity.finish();
                System.exit(0);
				return false;
			} else {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(activity, activity.getString(R.string.BackInfo_exitMessage, String.valueOf(2)), Toast.LENGTH_SHORT).show();
                return true;
            }

		} else {
			// Other keys are not consumed, so the activity's default handling runs.
			return false;
		}
	}
}
