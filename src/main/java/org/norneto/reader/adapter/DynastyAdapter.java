/*
 * Fills a list adapter with dynasty names fetched from the server, ordered by DynastyComparator
 * and headed by a fixed label. load retries in the background with the same delay rule as the book
 * type loader. On success it builds a fresh sorted name list, publishes it in the static
 * dynastyNames field and calls refresh, which adds the label and posts the adapter update to the
 * UI thread. Unlike the book type loader, nothing is written to the database.
 */
package org.norneto.reader.adapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.norneto.common.util.IoUtils;
import org.norneto.common.util.LogUtil;
import org.norneto.reader.ReaderApplication;
import org.norneto.reader.web.SpinnerInfo;

public class DynastyAdapter extends LoadingArrayAdapter<String> {

	private static final String TAG = "DynastyAdapter";
	/**
	 * Shared by all instances. Because refresh inserts the label into this same list object, the
	 * field holds the label after the first refresh.
	 */
	public static List<String> dynastyNames = new ArrayList<>();

	public DynastyAdapter(Activity activity, int resource) {
		super(activity, resource);
	}

	@Override
	public void load() {
		new Thread() {
			@Override
			public void run() {
				boolean fetched = fetchDynasties();
				int retry = 0;
				// retry until fetched, waiting at least ten minutes between attempts
				while (!fetched) {
					try {
						// Retries 0 to 9 wait 600 s each; from retry 10 onward the wait doubles,
						// giving 1024 s, then 2048 s and so on.
						long delay = Math.round(Math.pow(2, retry));
						long secondsToDelay = Math.max(delay, 10 * 60);
						TimeUnit.SECONDS.sleep(secondsToDelay);
						fetched = fetchDynasties();
						retry++;
					} catch (InterruptedException e) {
						LogUtil.infoWithError(TAG, "", e);
						break;
					}
				}
			}

			// A parse failure or a non-2xx status returns false and triggers another attempt. A
			// null body or a null parse result returns true with nothing changed.
			public boolean fetchDynasties() {
				final OkHttpClient client = ReaderApplication.getInstance().createHttpClient();
				final String url = "http://bookapi.example/book/dynastys?app_type="
						+ ReaderApplication.getInstance().getAppType();
				final Request request = new Request.Builder().url(url).build();
				final long start = System.currentTimeMillis();
				String data = null;
				Response response = null;
				try {
					final Type type = new TypeToken<List<SpinnerInfo>>() {}.getType();
					response = client.newCall(request).execute();
					if (!response.isSuccessful()) {
						Log.e(TAG, "url:" + url + ", server response http code:" + response.code());
						return false;
					}
					data = response.body().string();
					if (data != null) {
						List<SpinnerInfo> dynasties = new Gson().fromJson(data, type);
						int count = 0;
						if (dynasties != null) {
							count = dynasties.size();
							// Names are collected and sorted in a new list before it is published,
							// so a reader of dynastyNames sees either the old list or the complete
							// sorted one.
							List<String> tmpNames = new ArrayList<>();
							for (SpinnerInfo dynasty : dynasties) {
								String name = dynasty.getValue();
								tmpNames.add(name);
							}
							// Names missing from the comparator's table rank 1000 and land after
							// every known dynasty. Because Collections.sort is stable, those
							// unknown names keep their server order among themselves.
							Collections.sort(tmpNames, new DynastyComparator());
							dynastyNames = tmpNames;
							refresh();
						}
						LogUtil.info(TAG, "bookType update use:"
								+ (System.currentTimeMillis() - start) + " ms, count:" + count);
					}
					return true;
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				} catch (Exception e) {
					Log.e(TAG, "data:" + data, e);
				} finally {
					IoUtils.closeQuietly(response);
				}
				return false;
			}
		}.start();
	}

	@Override
	public void refresh() {
		// Held in a local so the UI runnable uses this exact list, even if a later fetch replaces
		// dynastyNames before the runnable runs.
		final List<String> names = dynastyNames;
		// The label is inserted after sorting, so it stays as the first entry. On the first call,
		// made from the constructor, it is the only entry; a list that has it already keeps one.
		if (names.isEmpty() || !names.get(0).equals("朝代：")) {
			names.add(0, "朝代：");
		}
		super.runOnUi(new Runnable() {
			@Override
			public void run() {
				clear();
				addAll(names);
				notifyDataSetChanged();
			}
		});
	}

}
