/*
 * Lists recommended books fetched from a web service in pages of 30, and lets the user add one to
 * the local shelf and read it. Pull-to-refresh and load-more both go through fetchRecommend. It
 * posts to the server on a worker thread, parses the JSON reply with Gson, and hands the items to
 * the UI thread to append. offset is the shared paging cursor. Tapping a row opens a book that is
 * already stored; otherwise a worker thread downloads its file, stores it, loads its table of
 * contents and then opens the reader, with the fragment's progress bar tracking each step. Each
 * bind also checks whether the book is stored, which decides the long-press menu and the action
 * icon.
 */
package org.norneto.reader.adapter;

import com.umeng.analytics.MobclickAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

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
import org.norneto.reader.fragment.BookDatabaseFragment;
import org.norneto.reader.fragment.FavoriteFragment;
import org.norneto.reader.web.FavoriteInfo;

/**
 * 推荐
 */
public class FavoriteAdapter extends RecyclerView.Adapter {

    private static final String TAG = "FavoriteAdapter";

    /**
     * Paging cursor sent as the offset query parameter. A refresh resets it to 0, and each
     * successful response advances it by BATCH_COUNT, so the third page asks for
     * offset=60&count=30.
     */
    private int offset = 0;
    private static final int BATCH_COUNT = 30;

    List<FavoriteInfo> favorites = new ArrayList<>();
    BookInfoDao dao;
    FavoriteFragment fragment;

    public FavoriteAdapter(FavoriteFragment fragment) {
        this.fragment = fragment;
        initDao();
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFavorite((FavoriteViewHolder) holder, position);
    }

    public void bindFavorite(FavoriteViewHolder holder, final int position) {
        FavoriteInfo info = favorites.get(position);
        final BookInfo book = info.getBookInfo();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download thread is only built here. It is started below, and only when the
                // book is not yet stored locally.
                Thread step = new Thread() {

                    @Override
                    public void run() {
                        // Progress bar views may only be changed on the UI thread, so every update
                        // from this worker is posted through runOnUiThread.
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.progressBar.setProgress(0);
                                fragment.progressBar.setVisibility(View.VISIBLE);
                            }
                        });

                        String bookUrl = "http://api.library.example/book/books/" + book.getBookPath();
                        // The target file is the server-supplied book path resolved under the
                        // storage directory.
                        File file = new File(ReaderApplication.getInstance().getStorageDir(), book.getBookPath());
                        long startTime = System.currentTimeMillis();
                        // isInsideDir is checked first and short-circuits. A book path such as
                        // "../x" that resolves outside the storage directory is never downloaded
                        // and counts as a failed download.
                        boolean downloadRet = isInsideDir(ReaderApplication.getInstance().getStorageDir(), file)
                                && BookListAdapter.downloadBookFile(fragment.getActivity(), fragment.progressBar, bookUrl, file);

                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.progressBar.setProgress(80);
                            }
                        });

                        LogUtil.info(TAG, "download ret:" + downloadRet + ", use:" + (System.currentTimeMillis() - startTime) + " ms");

                        final boolean ret;
                        if (downloadRet) {
                            BookIdHolder bookIdHolder = new BookIdHolder();
                            // Store type 2 is set before the insert so that the stored row carries
                            // it.
                            book.setStoreType(2);
                            // bookIdHolder receives the local id, and loadToc stores the table of
                            // contents fetched for the server id under that id.
                            ReaderApplication.getInstance().insertBookIfAbsent(dao, book, bookIdHolder);
                            startTime = System.currentTimeMillis();
                            downloadRet = BookListAdapter.loadToc(book.getServerBookId(), bookIdHolder.id);
                            LogUtil.info(TAG, "update book toc ret:" + downloadRet + ", use:" + (System.currentTimeMillis() - startTime) + " ms");
                            if (!downloadRet) { // 目录更新失败, 删除书籍
                                ReaderApplication.getInstance().deleteBook(book);
                            }
                        }
                        ret = downloadRet; // 赋值给常量, 供匿名内部类使用

                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.progressBar.setProgress(100);
                                fragment.progressBar.setVisibility(View.GONE);
                                if (ret) {
                                    // book.getId() is passed here; openReader does nothing but log
                                    // a warning if that id is zero or less.
                                    openReader(book, book.getId());
                                    // Rebinding lets this row's lookup find the book now, which
                                    // hides its icon and enables its long-press menu.
                                    notifyDataSetChanged();
                                } else {
                                    String msg = book.getBookName() + "添加失败，请检查网络，或稍后重试";
                                    Toast.makeText(fragment.getContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                };
                // 如果未加入书架, 则到服务器下载书籍信息
                BookIdHolder bookIdHolder = new BookIdHolder();
                // When the book is found, lookupBookId fills bookIdHolder with the local id that
                // opens it directly.
                if (!ReaderApplication.getInstance().lookupBookId(book, bookIdHolder)) {
                    step.start();
                }
                // 否则, 直接打开阅读界面
                else {
                    openReader(book, bookIdHolder.id);
                }
            }
        };
        holder.shelf.setOnClickListener(clickListener);
        // This lookup runs on every bind, so after any add or delete plus notifyDataSetChanged the
        // icon and long-press menu follow the book's stored state.
        BookIdHolder bookIdHolder = new BookIdHolder();
        boolean exists = ReaderApplication.getInstance().lookupBookId(book, bookIdHolder);
        if (exists) {
            holder.shelf.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showItemMenu(position, book);
                    return true;
                }
            });
        } else {
            // The listener is cleared explicitly, because a recycled holder may still carry the
            // menu listener of a stored book.
            holder.shelf.setOnLongClickListener(null);
        }

        holder.nameView.setText(book.getBookName());
        holder.dynastyView.setText(book.getDynasty());
        holder.authorView.setText(book.getBookAuthor() + book.getBookAuthorAction());
        ReaderApplication application = ReaderApplication.getInstance();
        holder.typeButton.setText(application.getTypeName(book.getBookType()));
        holder.typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderSettings.getInstance().setSearchKeyword("");
                ReaderSettings.getInstance().setSpinnerBookType(book.getBookType());
                PageFragmentAdapter pageFragmentAdapter = (PageFragmentAdapter) fragment.viewPager.getAdapter();
                // As on the shelf, page index 1 of the pager has to be a BookDatabaseFragment, or
                // this cast throws.
                BookDatabaseFragment bookDatabaseFragment = (BookDatabaseFragment) pageFragmentAdapter.getItem(1);
                bookDatabaseFragment.restoreBookType();
                bookDatabaseFragment.restoreKeyword();
                fragment.viewPager.setCurrentItem(1);
            }
        });
        holder.fromView.setText(book.getBookFrom());
        holder.opImage.setAlpha(exists ? 0.0F : 1.0F); // 已存在的书隐藏操作图标
        holder.recommendMsgView.setText(info.getRecommendMsg());
        holder.recommendDateView.setText(info.getRecommendDate());
    }

    private void showItemMenu(int position, final BookInfo book) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle(book.getBookName())
                .setItems(fragment.getResources().getStringArray(R.array.my_book_list_item_long_click_choice), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {   // 删除
                            // A book without a local id is only dropped from the application's
                            // cache; a book with an id is fully deleted. The recommendation stays
                            // in this list, and notifyDataSetChanged rebinds its row with a fresh
                            // lookup.
                            if (book.getId() == null) {
                                ReaderApplication.getInstance().removeCachedBook(book);
                            } else {
                                ReaderApplication.getInstance().deleteBook(book);
                            }
                            notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(null, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void openReader(BookInfo book, long bookId) {
        // Ids of zero or less only log a warning, and no reader is started.
        if (bookId <=0) {
            LogUtil.warn(TAG, "book id error");
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), ReaderActivity.class);
        intent.putExtra("book_id", bookId);
        fragment.startActivityForResult(intent, 10);

        MobclickAgent.onEvent(fragment.getContext(), "reading", book.getBookName());
    }

    private void initDao() {
        dao = ReaderApplication.getInstance().getDatabase().getBookInfoDao();
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the prefix test. The
     * separator is added to the base so that a sibling such as /data/books2/a does not count as
     * inside /data/books. An IOException from either path counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            LogUtil.warn(TAG, "book path error");
            return false;
        }
    }

    /**
     * Refresh restarts paging at offset 0 and replaces the list. The layout's refreshing indicator
     * is turned off once the fetch ends, whether it succeeded or not.
     */
    public void onRefresh(SwipeToLoadLayout swipeToLoadLayout) {
        fetchRecommend(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(false);
            }
        }, true);
    }

    /**
     * Load-more keeps the current offset and appends the next page; the loading indicator is
     * turned off once the fetch ends.
     */
    public void onLoadMore(SwipeToLoadLayout swipeToLoadLayout) {
        fetchRecommend(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setLoadingMore(false);
            }
        }, false);
    }

    /**
     * Runs on a new thread because OkHttp's execute blocks. The list update and then afterExecuted
     * are posted to the UI thread in that order, so the rows change before the indicator stops.
     */
    public void fetchRecommend(final Runnable afterExecuted, final boolean refresh) {
        new Thread() {
            public void run() {
                OkHttpClient httpClient = ReaderApplication.getInstance().createHttpClient();
                String url;

                if (refresh) {
                    // offset is written on this worker thread and is shared by every fetch in
                    // progress.
                    offset = 0;
                }

                // The form body carries the app type and a status type of 1; the paging values go
                // in the query string.
                FormBody formBody = new FormBody.Builder()
                        .add("app_type", ReaderApplication.getInstance().getAppType())
                        .add("status_type", String.valueOf(1))
                        .build();
                url = "http://api.library.example/book/recommend_list?offset=" + offset + "&count=" + BATCH_COUNT;
                LogUtil.info(TAG, "url:" + url);
                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                Response response = null;
                String data = null;
                try {
                    final Type type = new TypeToken<List<FavoriteInfo>>() {}.getType();
                    LogUtil.debug(TAG, "app list cache not found, update from net.");

                    response = httpClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        // On a non-2xx reply only the code is logged; the list and offset stay
                        // unchanged, but afterExecuted still runs.
                        Log.e(TAG, "url:" + url + ", server response http code:" + response.code());
                    } else {
                        data = response.body().string();
                        if (data != null) {
                            // The TypeToken keeps the generic List<FavoriteInfo> type, so Gson
                            // builds FavoriteInfo objects and not plain maps.
                            final List<FavoriteInfo> items = new Gson().fromJson(data, type);
                            // offset advances by the full batch size, whatever number of items
                            // came back.
                            offset += BATCH_COUNT;
                            fragment.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing and adding happen in the same UI runnable, so
                                    // during a refresh the list is never seen empty between the
                                    // two steps.
                                    if (refresh) {
                                        clearFavorites();
                                    }
                                    addFavorites(items);
                                    if (fragment.emptyView != null) {
                                        fragment.emptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
                                    }
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (IOException ioe) {
                    Log.e(TAG, ioe.getMessage(), ioe);
                } catch (Exception e) {
                    Log.e(TAG, "data:" + data, e);
                } finally {
                    // The response is closed on every path, including when the call threw and
                    // response is still null.
                    IoUtils.closeQuietly(response);
                }
                // 下载完成回调
                if (afterExecuted != null) {
                    // afterExecuted is posted whether the fetch succeeded or failed, so the
                    // indicator always stops.
                    fragment.getActivity().runOnUiThread(afterExecuted);
                }
            }
        }.start();
    }

    public void clearFavorites() {
        favorites.clear();
    }

    public void addFavorites(List<FavoriteInfo> books) {
        // A null list is ignored, as when Gson returns null for an empty body.
        if (books != null) {
            favorites.addAll(books);
        }
    }

    static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        View shelf;
        TextView nameView;
        TextView dynastyView;
        TextView authorView;
        Button typeButton;
        TextView fromView;
        ImageView opImage;
        TextView recommendMsgView;
        TextView recommendDateView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            shelf = itemView.findViewById(R.id.llShelf);
            nameView = (TextView) itemView.findViewById(R.id.tvBookName);
            dynastyView = (TextView) itemView.findViewById(R.id.tvDynasty);
            authorView = (TextView) itemView.findViewById(R.id.tvBookAuthor);
            typeButton = (Button) itemView.findViewById(R.id.btnBookType);
            fromView = (TextView) itemView.findViewById(R.id.tvFrom);
            opImage = (ImageView) itemView.findViewById(R.id.ivOp);
            recommendMsgView = (TextView) itemView.findViewById(R.id.tvRecommendMsg);
            recommendDateView = (TextView) itemView.findViewById(R.id.tvRecommendDate);
        }
    }

    public FavoriteViewHolder newViewHolder(ViewGroup parent, int viewTypeId) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false /* attachToRoot */);
        final FavoriteViewHolder holder = new FavoriteViewHolder(itemView);
        itemView.setTag(holder);
        return holder;
    }
}
