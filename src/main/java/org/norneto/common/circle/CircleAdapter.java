/*
 * Fills a RecyclerView with circles, each showing avatar, nick name, text, relative time, a
 * three-column picture grid and comments. When the host asks for caching, the constructor shows
 * the cached list at once and then posts the first page request. refresh and loadMore both go
 * through loadData, whose worker thread fetches one page and posts applyResult to the UI thread.
 * applyResult changes the list, pageNo and hasNextPage and writes the whole list back to the
 * cache. The host supplies the list name, cache key, user id, empty view and UI-thread posting.
 */
package org.norneto.common.circle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.norneto.cache.JsonCache;
import org.norneto.cache.JsonCacheFactory;
import org.norneto.common.R;
import org.norneto.common.broadcast.BroadcastActions;
import org.norneto.common.broadcast.BroadcastHelper;
import org.norneto.common.circle.activity.UserProfileActivity;
import org.norneto.common.circle.json.CircleInfo;
import org.norneto.common.circle.json.CommentInfo;
import org.norneto.common.circle.json.DataPage;
import org.norneto.common.circle.json.JsonResult;
import org.norneto.common.circle.pay.AwardActivity;
import org.norneto.common.loadmore.SwipeToLoadLayout;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.CircleStatus;
import org.norneto.common.util.IoUtils;
import org.norneto.common.util.LogUtil;
import org.norneto.common.util.SessionManager;
import org.norneto.common.util.TimeUtils;

/**
 * The feed of a circle list page: the cached list shows first, then the pages from the server.
 * List and paging state change only on the UI thread.
 */
public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.CircleViewHolder> {

    private static final String TAG = "CircleAdapter";

    /**
     * Avatars are loaded at this size in pixels.
     */
    public static final int IMAGE_SIZE = 120;

    /**
     * Supplies the list name, cache key, user id and empty view, and runs the posts from worker
     * threads on the UI thread.
     */
    private final CircleListHost host;
    /**
     * Picks the user-circle endpoint and sends the host's user id. It also skips recording the
     * fetch time after a refresh.
     */
    private final boolean userCircle;
    /**
     * Null when the host does not cache or the cache folder could not be opened, and every use
     * checks for that.
     */
    private JsonCache cache;
    private List<CircleInfo> circles = new ArrayList<>();
    /**
     * Number of the last page applied to the list: 1 after a refresh, one higher after each
     * loadMore that succeeds.
     */
    private int pageNo = 1;
    /**
     * Set from each page the server returns. loadMore reads it to decide whether another request
     * is made.
     */
    private boolean hasNextPage = true;

    public CircleAdapter(CircleListHost host, boolean userCircle) {
        this.host = host;
        this.userCircle = userCircle;
        Activity activity = host.getHostActivity();
        if (host.shouldCache()) {
            try {
                // The cache allows 1024 * 1024 = 1,048,576 bytes of JSON per list and lasts three
                // days. It sits in a folder for the current version code, so an update starts
                // without a cached list.
                cache = JsonCacheFactory.create(activity, AppUtils.getAppVersionCode(), 1024 * 1024,
                        TimeUnit.DAYS.toMillis(3), new Gson());
                // A hit fills the list before any request, so the list shows at once. A miss, an
                // expired file or a read error leaves the empty list.
                List<CircleInfo> cached = cache.get(host.getListCacheKey(), new TypeToken<List<CircleInfo>>() {
                }.getType());
                if (cached != null) {
                    circles = cached;
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            // A CLEAR_CIRCLE_CACHE broadcast removes only this list's cache file, and the items on
            // screen stay.
            BroadcastHelper.register(activity, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if (cache != null) {
                            // Putting null deletes the file for this key.
                            cache.put(CircleAdapter.this.host.getListCacheKey(), null);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }, BroadcastActions.CLEAR_CIRCLE_CACHE);
        }
        // Posted, so that a user page has read its user id in onCreateView before the first request.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No finish callback is given, and isRefresh is true, so the first page replaces
                // any cached items.
                loadData(null, pageNo, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(CircleViewHolder holder, int position) {
        // Tapping the nick name or the avatar opens the author's profile through this one
        // listener.
        final CircleInfo circle = circles.get(position);
        final Activity activity = host.getHostActivity();
        View.OnClickListener openAuthor = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity.start(activity, circle.getUserId());
            }
        };
        holder.nickNameView.setText(circle.getNickName());
        holder.nickNameView.setOnClickListener(openAuthor);
        holder.logoView.setOnClickListener(openAuthor);
        // A null avatar path skips the image load.
        if (circle.getAuthorLogoPath() != null) {
            Picasso.with(activity).load("http://pic.app.example" + circle.getAuthorLogoPath())
                    .resize(IMAGE_SIZE, IMAGE_SIZE).centerCrop().into(holder.logoView);
        }
        holder.textView.setText(circle.getTextMsg());
        holder.timeView.setText(TimeUtils.formatRelativeTime(circle.getAddTime()));
        // Each bind creates fresh picture and comment adapters for the circle now at this
        // position.
        holder.picturesView.setAdapter(new PictureAdapter(AppConfig.buildPicUrls(circle, circle.getPictures())));
        holder.commentsView.setAdapter(new CommentAdapter(activity, circle));
    }

    /**
     * Runs the request off the UI thread; page 1 replaces the list, a later page is appended.
     */
    private void loadData(final Runnable finish, final int pageNo, final boolean isRefresh) {
        // User lists call user_circle_list, and other lists call the endpoint named by
        // host.getListName().
        final String url = "https://app.example/service/" + (userCircle ? "user_circle_list" : host.getListName());
        // The form is built on the calling thread, so the session id and user id are read when the
        // call is made. user_id is sent empty for lists that are not a user's.
        final FormBody requestBody = new FormBody.Builder()
                .add("session_id", SessionManager.getInstance().getSessionId())
                .add("page_size", String.valueOf(CircleConfig.getInstance().getPageSize()))
                .add("page_no", String.valueOf(pageNo))
                .add("user_id", userCircle ? host.getUserId() : "")
                .build();
        // Each call starts its own thread, so a refresh and a loadMore can be in flight together.
        new Thread() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = AppConfig.createHttpClient();
                LogUtil.info(TAG, "url:" + url + " page_no:" + pageNo);
                Request request = new Request.Builder().url(url).post(requestBody).build();
                String data = null;
                Response response = null;
                try {
                    Type tp = new TypeToken<JsonResult<DataPage<CircleInfo>>>() {
                    }.getType();
                    // Blocking call, which is why this code runs off the UI thread.
                    response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        // The body is read as one string. data stays set, so a parse failure below
                        // can log it.
                        data = response.body().string();
                        final JsonResult<DataPage<CircleInfo>> result = new Gson().fromJson(data, tp);
                        // The list may only change on the UI thread, so the parsed page is handed
                        // there. Nothing is posted for a non-2xx answer or an exception.
                        host.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applyResult(result, isRefresh);
                            }
                        });
                    } else {
                        Log.e(TAG, "url:" + url + ", server response http code:" + response.code());
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (Exception e) {
                    // Other exceptions, such as a JSON parse error, are logged together with the
                    // raw body.
                    Log.e(TAG, "data:" + data, e);
                } finally {
                    // Closes the response in every outcome, including when execute threw and
                    // response is still null.
                    IoUtils.closeQuietly(response);
                }
                // finish is posted in every outcome, after any applyResult post, so the refresh or
                // load-more indicator always stops. loadMore's finish reads hasNextPage, which
                // applyResult sets.
                if (finish != null) {
                    host.postOnUiThread(finish);
                }
            }
        }.start();
    }

    private void applyResult(JsonResult<DataPage<CircleInfo>> result, boolean isRefresh) {
        // On a non-zero retCode the server message is shown and the list is left alone. A failed
        // refresh also asks the host to clear every cached circle list.
        if (result.retCode != 0) {
            Toast.makeText(host.getHostActivity(), result.retMsg, Toast.LENGTH_SHORT).show();
            if (isRefresh && host.shouldCache()) {
                host.clearCircleCache();
            }
            return;
        }
        DataPage<CircleInfo> dataPage = result.result;
        if (isRefresh) {
            // A refresh replaces the list. A later page is appended to it.
            circles.clear();
        }
        circles.addAll(dataPage.getRecord());
        // Worked example: after refresh pageNo is 1, and loadMore requests page 2. Success here
        // makes pageNo 2, so the next loadMore asks for 3. A failed load leaves pageNo as it was,
        // so the same page is asked for again.
        if (!isRefresh) {
            pageNo++;
        }
        hasNextPage = dataPage.hasNextPage();
        if (cache != null) {
            try {
                // The whole list is stored, not just this page. If its JSON passes 1 MiB,
                // JsonCache deletes the file instead.
                cache.put(host.getListCacheKey(), circles);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        // Only a refreshed list that is not a user's records the fetch time and tells the main
        // screen that circles were fetched. LoginPollTask later sends that time as fetch_time.
        if (isRefresh && !userCircle) {
            CircleStatus.getInstance().setFetchTime(System.currentTimeMillis());
            host.sendCircleRequest();
        }
        if (host.getEmptyView() != null) {
            // The empty view shows only while the list holds no circles, and a host without one
            // returns null.
            host.getEmptyView().setVisibility(circles.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Rebinds every row, since a refresh may have replaced all of them.
        notifyDataSetChanged();
    }

    /**
     * Resets paging before the request, so a later loadMore asks for page 2 again.
     */
    public void refresh(final SwipeToLoadLayout swipeLayout) {
        pageNo = 1;
        hasNextPage = true;
        loadData(new Runnable() {
            @Override
            public void run() {
                // refresh accepts a null layout, but loadMore needs a non-null layout.
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                    // Load-more is switched back on here. The loadMore callback sets it from
                    // hasNextPage instead.
                    swipeLayout.setLoadMoreEnabled(true);
                }
            }
        }, pageNo, true);
    }

    public void loadMore(final SwipeToLoadLayout swipeLayout) {
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                swipeLayout.setLoadingMore(false);
                // With no further pages, load-more is switched off until the next refresh turns it
                // back on.
                swipeLayout.setLoadMoreEnabled(hasNextPage);
            }
        };
        if (hasNextPage) {
            loadData(finish, pageNo + 1, false);
        } else {
            // No request is made, but finish is still posted so the loading indicator stops.
            host.postOnUiThread(finish);
        }
    }

    /**
     * Looks up the row views once per inflated row, and binds reuse them.
     */
    static class CircleViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nickNameView;
        TextView textView;
        RecyclerView picturesView;
        TextView timeView;
        RecyclerView commentsView;

        CircleViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.ivLogo);
            nickNameView = (TextView) itemView.findViewById(R.id.tvNickName);
            textView = (TextView) itemView.findViewById(R.id.tvText);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            picturesView = (RecyclerView) itemView.findViewById(R.id.rvPictures);
            // Pictures are laid out in three columns.
            picturesView.setLayoutManager(new CustomGridLayoutManager(itemView.getContext(), 3));
            commentsView = (RecyclerView) itemView.findViewById(R.id.rvComments);
            commentsView.setLayoutManager(new CustomLinearLayoutManager(itemView.getContext()));
        }
    }

    /**
     * The pictures of one circle.
     */
    static class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> urls;

        /**
         * URLs are built by AppConfig.buildPicUrls from the circle and its picture list.
         */
        PictureAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_picture, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView view = (ImageView) holder.itemView;
            // Pictures load at twice the avatar size, 2 * 120 = 240 pixels, cropped to a square.
            Picasso.with(view.getContext()).load(urls.get(position)).resize(IMAGE_SIZE * 2, IMAGE_SIZE * 2).centerCrop().into(view);
        }
    }

    /**
     * The comments of one circle, each with an award button while pay is enabled.
     */
    static class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Activity activity;
        private final CircleInfo circle;

        CommentAdapter(Activity activity, CircleInfo circle) {
            this.activity = activity;
            this.circle = circle;
        }

        @Override
        public int getItemCount() {
            // A circle with a null comment list shows no comment rows.
            return circle.getCommentList() == null ? 0 : circle.getCommentList().size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_comment, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CommentInfo comment = circle.getCommentList().get(position);
            ((TextView) holder.itemView.findViewById(R.id.tvComment)).setText(comment.getAuthorNickName() + "：" + comment.getTextMsg());
            Button award = (Button) holder.itemView.findViewById(R.id.btnAward);
            // payEnabled is read at each bind, so a change shows on rows bound afterwards.
            award.setVisibility(CircleConfig.getInstance().payEnabled ? View.VISIBLE : View.GONE);
            award.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the award screen for this comment, passing its author and the circle
                    // id.
                    AwardActivity.start(activity, comment.getCommentId(), circle.getCircleId(),
                            comment.getAuthorNickName(), comment.getAuthorUserId());
                }
            });
        }
    }
}
