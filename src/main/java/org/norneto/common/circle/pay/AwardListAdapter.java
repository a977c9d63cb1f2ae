/*
 * Backs a RecyclerView of received awards, each row showing the payer's nickname as a link to
 * their profile, the amount and the time. The constructor fills the list from a JSON disk cache
 * and then starts a network load of page 1. onRefresh and onLoadMore start further loads. Each
 * load runs a POST on a new thread, then on the UI thread merges the returned page into awardList,
 * writes the whole list back to the cache, records pageNo and hasMore, and refreshes the view.
 * awardList, pageNo and hasMore are the state these steps share.
 */
package org.norneto.common.circle.pay;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.reflect.TypeToken;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.norneto.cache.JsonCache;
import org.norneto.cache.JsonCaches;
import org.norneto.common.R;
import org.norneto.common.circle.CircleConfig;
import org.norneto.common.circle.activity.UserProfileActivity;
import org.norneto.common.circle.json.AwardInfo;
import org.norneto.common.circle.json.DataPage;
import org.norneto.common.circle.json.JsonResult;
import org.norneto.common.loadmore.SwipeToLoadLayout;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.IoUtils;
import org.norneto.common.util.LogUtil;
import org.norneto.common.util.SessionManager;
import org.norneto.common.util.StringUtils;

//收到红包
public class AwardListAdapter extends RecyclerView.Adapter {
    private static final String TAG = AwardListAdapter.class.getName();

    /**
     * Formats an epoch-milliseconds value as date and time in the default time zone, e.g. 0 gives
     * 1970-01-01 00:00:00 when that zone is UTC. A new SimpleDateFormat is built on every call, so
     * no formatter instance is shared between calls.
     */
    public static String formatTime(long time) {
        java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date(time));
    }

    /**
     * Rows shown by the adapter: replaced by the cached list in the constructor, cleared on
     * refresh and appended to by each loaded page.
     */
    List<AwardInfo> awardList = new ArrayList<>();
    private Activity activity;
    /**
     * Last page number loaded. onLoadMore asks for pageNo + 1, and the field advances only when a
     * response with a non-null page arrives.
     */
    private int pageNo = 1;
    /**
     * Taken from the last page's hasNextPage(). When it is false, onLoadMore skips the network and
     * just resets the swipe layout.
     */
    private boolean hasMore = true;
    /**
     * May be null. It is shown when a load leaves the list empty and hidden otherwise.
     */
    private View emptyView;

    public AwardListAdapter(Activity activity, View emptyView) {
        this.activity = activity;
        this.emptyView = emptyView;
        // If opening or reading the cache throws, cache stays null so later puts are skipped, and
        // awardList keeps its empty initial list.
        try {
            cache = JsonCaches.open(activity, AppUtils.getAppVersionCode(), 1048576L, TimeUnit.DAYS.toMillis(3), new Gson());
            awardList = cache.get("to_me_list", new TypeToken<List<AwardInfo>>() {
            }.getType());
            // A missing cache entry yields null, which is replaced here so getItemCount never sees
            // a null list.
            if (awardList == null) {
                awardList = new ArrayList<>();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The cached rows show first, then this refresh load clears them and puts page 1 from the
        // server in their place.
        loadAwards(null, CircleConfig.getInstance().getPageSize(), pageNo, true);
    }

    @Override
    public int getItemCount() {
        return awardList.size();
    }

    /**
     * Null when opening failed in the constructor.
     */
    private JsonCache cache;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, final int position) {
        ViewHolder holder = (ViewHolder) vHolder;
        // info is final so the click span can open this payer's profile when the nickname is
        // tapped.
        final AwardInfo info = awardList.get(position);

        //显示昵称，点击昵称，进入相应的个人信息界面
        SpanUtils spanBuilder = new SpanUtils();
        spanBuilder.append(StringUtils.nullToEmpty(info.getPayNickName()))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        UserProfileActivity.start(activity, info.getPayUserId());
                    }
                });
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        holder.nickNameView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.nickNameView.setText(spanBuilder.create());

        // Adding 0.0 forces floating-point division, so a fee of 1234 becomes 12.34 instead of 12.
        double money = (info.getFee() + 0.0) / 100;
        holder.moneyView.setText(AppConfig.formatPrice(money));

        holder.timeView.setText(formatTime(info.getStartTime()));
    }

    //上拉加载更多
    public void onLoadMore(final SwipeToLoadLayout swipeLayout) {
        // Runs on the UI thread after the load thread ends, on success or failure. It is posted
        // after the result runnable from the same thread, so it reads hasMore as already updated
        // by that page.
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                swipeLayout.setLoadingMore(false);
                swipeLayout.setLoadMoreEnabled(hasMore);
            }
        };
        if (hasMore) {
            // Asks for the next page without clearing, so its rows are appended to the existing
            // list.
            loadAwards(callback, CircleConfig.getInstance().getPageSize(), pageNo + 1, false);
        } else {
            activity.runOnUiThread(callback);
        }
    }

    //下拉刷新
    public void onRefresh(final SwipeToLoadLayout swipeLayout) {
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        };
        // Resetting first lets a later onLoadMore continue from page 2, and refresh=true clears
        // the old rows once page 1 arrives.
        pageNo = 1;
        hasMore = true;
        loadAwards(callback, CircleConfig.getInstance().getPageSize(), pageNo, true);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_to_me, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    /**
     * The pageNo parameter shadows the field. The field is set to it, via AwardListAdapter.this,
     * only after a page is received.
     */
    public void loadAwards(final Runnable callback, final int pageSize, final int pageNo, final boolean refresh) {
        // The HTTP call blocks, so it runs on a fresh thread, and every change to adapter state is
        // posted through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = AppConfig.createHttpClient();
                String url = "https://app.example/service/to_me_list";
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("session_id", SessionManager.getInstance().getSessionId());
                builder.add("page_size", String.valueOf(pageSize));
                builder.add("page_no", String.valueOf(pageNo));


                FormBody body = builder.build();
                LogUtil.info(TAG, "url:" + url + " page_size:" + pageSize + " page_no:" + pageNo);
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                String data = null;
                Response response = null;
                try {
                    Type type = new TypeToken<JsonResult<DataPage<AwardInfo>>>() {
                    }.getType();
                    response = okHttpClient.newCall(request).execute();

                    // A non-2xx status is only logged: the list and paging state stay as they
                    // were, and the callback still runs.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "url:" + url + ", server response http code:" + response.code());
                    } else {
                        data = response.body().string();
                        if (data != null) {
                            final JsonResult<DataPage<AwardInfo>> result = new Gson().fromJson(data, type);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A nonzero retCode is a server-side failure. Its message is
                                    // toasted and no state changes.
                                    if (result.retCode != 0) {
                                        Toast.makeText(activity, result.retMsg, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    DataPage<AwardInfo> dataPage = result.result;
                                    if (dataPage != null) {
                                        if (refresh)
                                            awardList.clear();
                                        awardList.addAll(dataPage.getRecord());
                                        AwardListAdapter.this.pageNo = pageNo;
                                        // The whole accumulated list is cached under the key the
                                        // constructor reads, so after pages 1 and 2 are loaded,
                                        // the next construction starts with both.
                                        try {
                                            if (cache != null)
                                                cache.put("to_me_list", awardList);
                                        } catch (IOException e) {
                                            Log.e(TAG, e.getMessage(), e);
                                        }
                                        hasMore = dataPage.hasNextPage();
                                        notifyDataSetChanged();
                                        if (emptyView != null)
                                            emptyView.setVisibility(awardList.size() == 0 ? View.VISIBLE : View.GONE);
                                    }
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (Exception e) {
                    // Parse and other runtime failures log the raw body, which is still null if
                    // the failure came before it was read.
                    Log.e(TAG, "data:" + data, e);
                } finally {
                    // Closes the response on every path, including the failure branches.
                    IoUtils.closeQuietly(response);
                }
                // Posted even when the request failed, so the swipe layout always stops its
                // loading indicator.
                if (callback != null)
                    activity.runOnUiThread(callback);
            }
        }.start();
    }

    /**
     * Looks up the three row TextViews once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nickNameView;
        public TextView moneyView;
        public TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            nickNameView = ((TextView) itemView.findViewById(R.id.tvNickName));
            moneyView = ((TextView) itemView.findViewById(R.id.tvMoney));
            timeView = ((TextView) itemView.findViewById(R.id.tvTime));
        }
    }
}
