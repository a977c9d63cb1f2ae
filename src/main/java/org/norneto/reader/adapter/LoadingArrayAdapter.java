/*
 * Base adapter that turns off automatic change notification, calls the subclass's refresh and then
 * load from its constructor, and offers runOnUi for posting list changes to the activity's UI
 * thread.
 */
package org.norneto.reader.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import org.norneto.common.util.LogUtil;

public abstract class LoadingArrayAdapter<T> extends ArrayAdapter<T> {

	private Activity activity;
	private static final String TAG = "LoadingArrayAdapter";
	final long timeoutSeconds = 10 * 60;

	public LoadingArrayAdapter(Activity activity, int resource) {
		super(activity, resource);
		this.activity = activity;
		super.setNotifyOnChange(false);
		try {
			// Both calls run before the subclass constructor body, so the overrides can rely only
			// on static state. Any Throwable is logged so that a failed first load does not stop
			// construction.
			refresh();
			load();
		} catch (Throwable t) {
			LogUtil.infoWithError(TAG, "", t);
		}

	}

	public abstract void refresh();

	public abstract void load();

	public final void runOnUi(Runnable r) {
		activity.runOnUiThread(r);
	}

	@Override
	public T getItem(int position) {
		return super.getItem(position);
	}

}
