/*
 * Fills a list adapter with book type names. The constructor calls refresh, which shows the names
 * the application already holds. It then calls load, which starts a background thread that
 * downloads the type list as JSON, passes each entry to the DAO, reloads the application's types
 * and calls refresh again. The static bookTypes list is shared by every instance and is replaced
 * on each refresh.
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
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.norneto.common.util.IoUtils;
import org.norneto.common.util.LogUtil;
import org.norneto.reader.ReaderApplication;
import org.norneto.reader.db.BookTypeInfo;
import org.norneto.reader.db.BookTypeInfoDao;

/**
 * 查询并提供书籍类型
 * 
 */
public class BookTypeAdapter extends LoadingArrayAdapter<String> {

	private static final String TAG = "BookTypeAdapter";
	/**
	 * Replaced rather than mutated by refresh; the UI runnable reads whichever list the field
	 * holds at the moment it runs.
	 */
	public static List<String> bookTypes = new ArrayList<>();

	public BookTypeAdapter(Activity activity, int resource) {
		super(activity, resource);
	}

	@Override
	public void load() {
		new Thread() {
			@Override
			public void run() {
				boolean fetched = fetchBookTypes();
				int retry = 0;

				// retry until fetched, waiting at least ten minutes between attempts
				while (!fetched) {
					try {
						// The backoff grows as 2^retry seconds, but the floor wins early on:
						// retries 0 through 9 each wait 600 s, retry 10 waits 1024 s and retry 11
						// waits 2048 s.
						long delay = Math.round(Math.pow(2, retry));
						long secondsToDelay = Math.max(delay, 10 * 60);
						TimeUnit.SECONDS.sleep(secondsToDelay);
						fetched = fetchBookTypes();
						retry++;
					} catch (InterruptedException e) {
						LogUtil.infoWithError(TAG, "", e);
						// An interrupt ends the retry loop for good, and the adapter keeps
						// whatever refresh last showed.
						break;
					}
				}
			}

			// Returns false only for a non-2xx status or an exception, which sends the caller into
			// another delayed attempt. A null body or a null parse result still returns true and
			// changes nothing.
			public boolean fetchBookTypes() {
				final OkHttpClient client = ReaderApplication.getInstance().createHttpClient();
				final String url = "http://bookapi.example/book/book_type?app_type="
						+ ReaderApplication.getInstance().getAppType();
				final Request request = new Request.Builder().url(url).build();
				final long start = System.currentTimeMillis();
				String data = null;
				Response response = null;
				try {
					final Type type = new TypeToken<List<BookTypeInfo>>() {
					}.getType();
					response = client.newCall(request).execute();
					if (!response.isSuccessful()) {
						Log.e(TAG, "url:" + url + ", server response http code:" + response.code());
						return false;
					}
					data = response.body().string();
					if (data != null) {
						List<BookTypeInfo> types = new Gson().fromJson(data, type);
						int count = 0;
						if (types != null) {
							count = types.size();
							BookTypeInfoDao bookTypeDao = ReaderApplication.getInstance()
									.getDatabase().getBookTypeInfoDao();
							for (BookTypeInfo bookType : types) {
								ReaderApplication.insertTypeIfAbsent(bookTypeDao, bookType);
							}
							// Reloads the application's types from the DAO after the inserts,
							// before refresh asks the application for names again.
							ReaderApplication.getInstance().loadBookTypes(bookTypeDao);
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
					// The response goes to closeQuietly on every path, including the early false
					// return for a bad status code.
					IoUtils.closeQuietly(response);
				}
				return false;
			}
		}.start();
	}

	@Override
	public void refresh() {
		// May run on the fetching thread or on the constructing thread; only the adapter mutation
		// is posted to the UI thread. Because automatic notification is off, clear and addAll are
		// followed by a single notify.
		bookTypes = ReaderApplication.getInstance().getTypeNames(
				true, "书籍类别：");
		super.runOnUi(new Runnable() {
			@Override
			public void run() {
				clear();
				addAll(bookTypes);
				notifyDataSetChanged();
			}
		});
	}

}
