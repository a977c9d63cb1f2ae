/*
 * Shows a paged list of books fetched from a server and lets the user add a book to the local
 * shelf by tapping it. loadBooks posts the current filter fields and offset on a background
 * thread, parses the JSON reply into BookInfo items and, back on the UI thread, replaces or
 * extends the books list before notifying the RecyclerView. Tapping a book that is not yet shelved
 * starts a thread that, while holding loadLock, downloads the book file into storage, records the
 * book in the database, then fetches its table of contents, and deletes the book again if that
 * last step fails. The filter fields and offset are shared: the UI thread sets them and the loader
 * threads read and advance them.
 */
package org.norneto.reader.adapter;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import com.umeng.analytics.MobclickAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.norneto.book.model.BookIdHolder;
import org.norneto.common.loadmore.SwipeToLoadLayout;
import org.norneto.common.util.IoUtils;
import org.norneto.common.util.LogUtil;
import org.norneto.reader.R;
import org.norneto.reader.ReaderActivity;
import org.norneto.reader.ReaderApplication;
import org.norneto.reader.setting.ReaderSettings;
import org.norneto.reader.db.BookInfo;
import org.norneto.reader.db.BookInfoDao;
import org.norneto.reader.db.TocInfo;
import org.norneto.reader.fragment.BookDatabaseFragment;

public class BookListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "BookListAdapter";
    /**
     * Source of the activity, progress bar and empty view, and the host that launches the reader
     * and the menu dialog.
     */
    BookDatabaseFragment fragment;
    /**
     * Rows in display order; loadBooks changes this list only inside the runnable it posts to the
     * UI thread.
     */
    List<BookInfo> books = new ArrayList<>();

    BookInfoDao bookDao;

    /**
     * Each filter is a flag plus a value, and both are sent on every page request; unset values
     * are -1 or an empty string.
     */
    private boolean filterBookType = false;
    private int bookType = -1;

    private boolean filterDynasty = false;
    private String dynasty = "";
    private boolean hasKeyword = false;
    private String keyword = "";

    /**
     * Start of the next page: a first-page load resets it to 0, and each parsed reply advances it
     * by the page size, so a failed request leaves it unchanged and the same page is asked for
     * again.
     */
    private int offset = 0;

    /**
     * Held by a download thread for its whole lookup-and-download, and the click handler checks
     * isLocked to ignore taps while one is running.
     */
    private ReentrantLock loadLock = new ReentrantLock();

    public BookListAdapter(BookDatabaseFragment f) {
        super();
        this.fragment = f;
        initBookDao();
    }

    private void initBookDao() {
        bookDao = ReaderApplication.getInstance().getDatabase().getBookInfoDao();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBookItem((BookViewHolder) holder, position);
    }

    /**
     * Runs the request on a new thread; firstPage resets the offset and, on success, replaces the
     * list instead of appending. The callback runs on the UI thread after every attempt,
     * successful or not.
     */
    public void loadBooks(final Runnable callback, final boolean firstPage) {
        // Taken here, as the fragment has no activity once the user has left the screen.
        final FragmentActivity activity = fragment.getActivity();
        new Thread() {
            public void run() {
                OkHttpClient client = ReaderApplication.getInstance().createHttpClient();

                // The reset happens on the worker thread before the URL is built, so this request
                // asks for offset 0.
                if (firstPage) {
                    offset = 0;
                }

                // Values are sent as text, so an unset type filter arrives as "false" and "-1".
                FormBody formBody = new FormBody.Builder()
                        .add("app_type", ReaderApplication.getInstance().getAppType())
                        .add("book_status", String.valueOf(1))
                        .add("filter_book_type", String.valueOf(filterBookType))
                        .add("bookType", String.valueOf(bookType))
                        .add("filter_dynasty", String.valueOf(filterDynasty))
                        .add("dynasty", dynasty)
                        .add("has_keyword", String.valueOf(hasKeyword))
                        .add("keyword", keyword)
                        .build();

                // Page size: after three successful pages the offset is 90 and the next request
                // asks for offset 90, count 30.
                int count = 30;
                String url = "http://api.library.example/book/book_list?offset=" + offset + "&count=" + count;
                LogUtil.info(TAG, "url:" + url);
                Request request = new Request.Builder().url(url)
                        .post(formBody)
                        .build();

                String ret = null;
                Response response = null;
                try {
                    // The TypeToken keeps the generic element type, so Gson builds BookInfo
                    // objects rather than maps.
                    Type bookListType = new TypeToken<List<BookInfo>>() {
                    }.getType();
                    LogUtil.debug(TAG, "app list cache not found, update from net.");

                    response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "url:" + url + ", server response http code:" + response.code());
                    } else {
                        ret = response.body().string();

                        if (ret != null) {
                            final List<BookInfo> list = new Gson().fromJson(ret, bookListType);
                            // The offset is advanced on the worker thread before the UI update is
                            // posted, so a following load-more asks for the next page even if that
                            // update has not run yet.
                            offset += count;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Old rows are cleared only once new data has arrived, so a
                                    // failed refresh keeps the current list on screen.
                                    if (firstPage) {
                                        clearBooks();
                                    }
                                    addBooks(list);

                                    // The empty view is shown only when the list is empty after
                                    // this update.
                                    if (fragment.emptyView != null) {
                                        fragment.emptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
                                    }
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (Exception e) {
                    // Any other failure, such as a parse error, logs the raw reply text so the bad
                    // payload can be seen.
                    Log.e(TAG, "data:" + ret, e);
                } finally {
                    IoUtils.closeQuietly(response);
                }

                // Always posted, so a refresh or load-more indicator is stopped even when the
                // request failed.
                if (callback != null) {
                    activity.runOnUiThread(callback);
                }
            }
        }.start();
    }

    /**
     * A null list, as the parser returns for a null reply, is ignored instead of being added.
     */
    public void addBooks(List<BookInfo> books) {
        if (books != null)
            this.books.addAll(books);
    }

    /**
     * Fetches the page after the current offset and stops the load-more indicator once the attempt
     * ends.
     */
    public void onLoadMore(final SwipeToLoadLayout loadLayout) {
        loadBooks(new Runnable() {
            @Override
            public void run() {
                loadLayout.setLoadingMore(false);
            }
        }, false);
    }

    /**
     * Wires the tap, long-press and type button for one row; whether the book is shelved is looked
     * up each time the row is bound.
     */
    public void bindBookItem(BookViewHolder holder, final int position) {
        final BookInfo book = books.get(position);

        final View.OnClickListener onItemClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // progress is showing
                if (loadLock.isLocked()) {
                    return;
                }
                // The activity is captured on the UI thread at tap time, because the worker posts
                // all progress updates through it.
                final FragmentActivity activity = fragment.getActivity();

                Thread load = new Thread() {
                    // Progress runs from 0, up to 80 while the file streams in, 80 after the
                    // transfer, then 100 when the outcome is shown.
                    private void download() {
                        // start download
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.progressBar.setProgress(0);
                                fragment.progressBar.setVisibility(View.VISIBLE);
                            }
                        });

                        final File bookFile;

                        // The same server-given relative path forms both the download URL and the
                        // file's location under the storage directory.
                        String url = "http://api.library.example/book/books/" + book.getBookPath();
                        bookFile = new File(ReaderApplication.getInstance().getStorageDir(), book.getBookPath());
                        File storageDir = new File(ReaderApplication.getInstance().getStorageDir(), ".");
                        long begin = System.currentTimeMillis();
                        // The canonical target must stay inside the storage directory, so a book
                        // path whose ".." segments lead out of it is refused before any request is
                        // made.
                        boolean ret = isInsideDir(bookFile, storageDir)
                                && downloadBookFile(activity, fragment.progressBar, url, bookFile);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.progressBar.setProgress(80);
                            }
                        });
                        long use = System.currentTimeMillis() - begin;
                        LogUtil.info(TAG, "download ret:" + ret + ", use:" + use + " ms");
                        // On success the store type is set to 2 before insertion, and
                        // insertBookIfAbsent fills tmpId with the local row id that the contents
                        // rows will point to.
                        if (ret) {
                            BookIdHolder tmpId = new BookIdHolder();
                            book.setStoreType(2);
                            ReaderApplication.getInstance().insertBookIfAbsent(bookDao, book, tmpId);
                            // update toc
                            begin = System.currentTimeMillis();
                            // The server id selects the contents to fetch, while the local id is
                            // written into every stored row.
                            ret = loadToc(book.getServerBookId(), tmpId.id);
                            use = System.currentTimeMillis() - begin;
                            LogUtil.info(TAG, "update book toc ret:" + ret + ", use:" + use + " ms");
                            // A book whose contents could not be stored is removed again, so the
                            // shelf never keeps a file without contents.
                            if (!ret) {
                                ReaderApplication.getInstance().deleteBook(book);
                            }
                        }

                        final boolean finalRet = ret;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The book is kept even when the user has left the screen.
                                if (!fragment.isAdded()) {
                                    return;
                                }
                                fragment.progressBar.setProgress(100);
                                fragment.progressBar.setVisibility(View.GONE);
                                if (finalRet) {
                                    openBook(book, book.getId());
                                    notifyDataSetChanged();
                                } else {
                                    // On failure a short toast names the book and asks the user to
                                    // check the network or retry later.
                                    String tips = book.getBookName() + "添加失败，请检查网络，或稍后重试";
                                    Toast.makeText(fragment.getContext(), tips, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void run() {
                        // The lookup is repeated under the lock, so a thread that waited behind
                        // another download does nothing if the book is already shelved.
                        try {
                            loadLock.lock();
                            // A second quick tap's thread finds the book that the first one added.
                            if (!ReaderApplication.getInstance().lookupBookId(book, new BookIdHolder())) {
                                download();
                            }
                        } finally {
                            loadLock.unlock();
                        }
                    }
                };

                // Checked on the UI thread: a shelved book opens at once with the id found, and
                // only an unshelved one starts the download thread.
                BookIdHolder idHolder = new BookIdHolder();
                boolean inShelf = ReaderApplication.getInstance().lookupBookId(book, idHolder);
                if (!inShelf) {
                    load.start();
                } else {
                    openBook(book, idHolder.id);
                }
            }
        };
        // Listeners are set on every bind because the holder is reused for different rows.
        holder.shelfLayout.setOnClickListener(onItemClicker);

        BookIdHolder idHolder = new BookIdHolder();
        boolean inShelf = ReaderApplication.getInstance().lookupBookId(book, idHolder);
        // Only shelved books get the long-press menu; otherwise the listener is cleared so a
        // reused holder does not keep an earlier row's menu.
        if (inShelf) {
            holder.shelfLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showBookMenu(position, book);
                    return true;
                }
            });
        } else {
            holder.shelfLayout.setOnLongClickListener(null);
        }

        holder.nameView.setText(book.getBookName());
        holder.dynastyView.setText(book.getDynasty());
        // Author and action are joined with no separator between them.
        holder.authorView.setText(book.getBookAuthor() + book.getBookAuthorAction());
        holder.typeButton.setText(ReaderApplication.getInstance().getTypeName(book.getBookType()));
        // Clears the keyword filter without reloading, saves the cleared keyword, then sets the
        // type filter with a reload, so a single request carries both changes.
        holder.typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setKeywordFilter(false, "", false);
                ReaderSettings.getInstance().setSearchKeyword("");
                fragment.restoreKeyword();
                setFilterBookType(true, book.getBookType(), true);
                ReaderSettings.getInstance().setSpinnerBookType(book.getBookType());
                fragment.restoreBookType();
            }
        });
        holder.fromView.setText(book.getBookFrom());
        // The op icon is hidden (alpha 0) for shelved books and fully shown for the rest.
        holder.opIcon.setAlpha(inShelf ? 0.0f : 1.0f);
    }

    /**
     * With upldate false only the fields change, letting a caller combine several filter changes
     * before one reload.
     */
    public void setFilterBookType(boolean f, int type, boolean upldate) {
        filterBookType = f;
        bookType = type;
        if (upldate) {
            loadBooks(null, true);
        }
    }

    public void setFilterDynasty(boolean f, String dy, boolean upldate) {
        filterDynasty = f;
        dynasty = dy;
        if (upldate) {
            loadBooks(null, true);
        }
    }

    /**
     * Reloads from offset 0 and stops the refresh indicator once the attempt ends.
     */
    public void onRefresh(final SwipeToLoadLayout loadLayout) {
        loadBooks(new Runnable() {
            @Override
            public void run() {
                loadLayout.setRefreshing(false);
            }
        }, true);
    }

    public void setKeywordFilter(boolean f, String kw, boolean upldate) {
        hasKeyword = f;
        keyword = kw;
        if (upldate) {
            loadBooks(null, true);
        }
    }

    /**
     * Keeps the row's view lookups so binding does not search the layout again.
     */
    static class BookViewHolder extends RecyclerView.ViewHolder {
        View shelfLayout;
        TextView nameView;
        TextView dynastyView;
        TextView authorView;
        Button typeButton;
        TextView fromView;
        ImageView opIcon;

        public BookViewHolder(View view) {
            super(view);
            shelfLayout = view.findViewById(R.id.llShelf);
            nameView = (TextView) view.findViewById(R.id.tvBookName);
            dynastyView = (TextView) view.findViewById(R.id.tvDynasty);
            authorView = (TextView) view.findViewById(R.id.tvBookAuthor);
            typeButton = (Button) view.findViewById(R.id.btnBookType);
            fromView = (TextView) view.findViewById(R.id.tvFrom);
            opIcon = (ImageView) view.findViewById(R.id.ivOp);
        }
    }

    /**
     * Inflated with the parent for layout params but not attached, since the RecyclerView attaches
     * item views itself.
     */
    public BookViewHolder createBookViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_database, parent, false);
        BookViewHolder holder = new BookViewHolder(item);
        item.setTag(holder);
        return holder;
    }

    public void clearBooks() {
        books.clear();
    }

    /**
     * Compares canonical paths with a trailing separator, so for a base of "/s/books" the path
     * "/s/books2/a" is rejected while "/s/books/a" passes; an I/O error also yields false.
     */
    private static boolean isInsideDir(File file, File dir) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Choice 0 removes the book, through the cache when it has no local id and through the
     * database otherwise; every choice then dismisses the dialog.
     */
    private void showBookMenu(final int index, final BookInfo book){
        new AlertDialog.Builder(fragment.getContext()).setTitle(book.getBookName())
                .setItems(fragment.getResources().getStringArray(R.array.my_book_list_item_long_click_choice),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    if (book.getId() == null) {
                                        ReaderApplication.getInstance().removeCachedBook(book);
                                    } else {
                                        ReaderApplication.getInstance().deleteBook(book);
                                    }
                                    notifyDataSetChanged();
                                }

                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(null, null).create().show();
    }

    /**
     * An id of zero or less is only logged; otherwise the reader opens with request code 10 and an
     * analytics event records the book name.
     */
    private void openBook(BookInfo book, long id) {
        if (id <= 0) {
            LogUtil.warn(TAG, "book id error");
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ReaderActivity.class);
        intent.putExtra("book_id", id);
        fragment.startActivityForResult(intent, 10);

        // send analytics event
        MobclickAgent.onEvent(fragment.getContext(), "reading", book.getBookName());
    }

    /**
     * Blocking GET, so it must run off the UI thread; it tags every entry with the local book id
     * and inserts them in one transaction. It returns true for any successful reply with a body,
     * even when that body parses to no list, and false after any error, which is only logged.
     */
    public static boolean loadToc(int bookId, long localBookId) {
        boolean ret = false;
        OkHttpClient client = ReaderApplication.getInstance().createHttpClient();

        String url = "http://api.library.example/book/toc_list?book_id=" + bookId;
        LogUtil.info(TAG, "url:" + url);
        Request request = new Request.Builder().url(url).build();

        String json = null;
        Response response = null;
        try {
            Type tocListType = new TypeToken<List<TocInfo>>() {}.getType();
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                json = response.body().string();
                if (json != null) {
                    List<TocInfo> list = new Gson().fromJson(json, tocListType);
                    if (list != null) {
                        for (TocInfo info : list) {
                            info.setBookId(localBookId);
                        }
                        ReaderApplication.getInstance().getDatabase().getTocInfoDao().insertInTx(list);
                    }
                    ret = true;
                }
            } else {
                Log.e(TAG, "url:" + url + ", server response http code:" + response.code());
            }
        } catch (IOException e) {
            Log.e(TAG, "localBookId:" + localBookId + "," + e.getMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, "localBookId:" + localBookId + "," + e.getMessage(), e);
        } finally {
            IoUtils.closeQuietly(response);
        }
        return ret;
    }

    /**
     * Blocking download that streams into a temporary file beside the target and renames it only
     * after the whole body has been read, reporting progress through the given bar.
     */
    public static boolean downloadBookFile(final FragmentActivity activity, final ProgressBar progressBar, String url, File file) {
        boolean ret = false;

        File folder = file.getParentFile();
        // Missing parent directories are created, but whether that succeeded is not checked before
        // writing.
        if (!folder.exists()) {
            folder.mkdirs();
            LogUtil.warn(TAG, "mkdir:" + folder.toString());
        }

        // a temp file
        File tmp = new File(folder, file.getName() + ".tmp");

        OkHttpClient client = ReaderApplication.getInstance().createHttpClient();
        Request request = new Request.Builder().url(url).build();

        Response response = null;
        InputStream is = null;
        OutputStream output = null;
        try {
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                long totalLength = response.body().contentLength();
                is = response.body().byteStream();

                output = new FileOutputStream(tmp);
                byte[] data = new byte[2048];
                int count = 0;
                long total = 0;
                int lastPercent = 0;
                while ((count = is.read(data)) != -1) {
                    total += count;
                    // Progress is scaled to 0..80: with 1,000,000 bytes in total, 150,000 read
                    // gives 80*150000/1000000 = 12, and a new value is posted only when it is more
                    // than 10 above the last one posted.
                    final int percent = (int)(80 * total / totalLength);
                    if (percent - lastPercent > 10) {
                        lastPercent = percent;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(percent);
                            }
                        });
                    }
                    output.write(data, 0, count);
                }
                LogUtil.info(TAG, "totalLength:" + total);
                ret = true;
            } else {
                Log.e(TAG, "url:" + url + ", server response http code:" + response.code());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // Response, input and output are closed whether the transfer succeeded or failed.
            IoUtils.closeQuietly(response);
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(output);
        }
        // The rename happens only after a complete read, and the delete then removes the temporary
        // file if the rename did not move it.
        if (ret) {
            tmp.renameTo(file);
            tmp.delete();
        }
        return ret;
    }
}
