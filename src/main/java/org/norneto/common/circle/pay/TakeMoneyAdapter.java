/*
 * Shows the current session's pages of TakeMoneyInfo records, each as an amount and a time, in a
 * RecyclerView, seeded from a JSON disk cache and then refreshed from the server. loadData sends
 * the session id and page fields on a background thread, parses the JsonResult wrapper and applies
 * the page on the UI thread. There it updates takeMoneyList, pageNo, hasNextPage, the cache entry
 * and the empty view together. onRefresh and onLoadMore drive loadData from a SwipeToLoadLayout
 * and clear its busy state through a finish callback posted after each request.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.norneto.cache.JsonCache;
import org.norneto.cache.JsonCacheFactory;
import org.norneto.common.R2;
import org.norneto.common.circle.CircleConfig;
import org.norneto.common.circle.json.DataPage;
import org.norneto.common.circle.json.JsonResult;
import org.norneto.common.circle.json.TakeMoneyInfo;
import org.norneto.common.loadmore.SwipeToLoadLayout;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.IoUtils;
import org.norneto.common.util.LogUtil;
import org.norneto.common.util.SessionManager;

public class TakeMoneyAdapter extends RecyclerView.Adapter<TakeMoneyAdapter.TakeMoneyViewHolder> {

    private static final String TAG = TakeMoneyAdapter.class.getName();

    private Activity activity;

    /**
     * Null if creation failed; the write in loadData checks for that before storing.
     */
    private JsonCache cache;

    /**
     * Optional view made visible only while the list is empty after an accepted page.
     */
    private View emptyView;

    public TakeMoneyAdapter(Activity activity, View emptyView){
        this.activity = activity;
        this.emptyView = emptyView;
        // The cache is created with the app version code, a 1024 * 1024 size and a three-day
        // duration. The list stored by an earlier run is shown at once; on an exception or a cache
        // miss the field initializer's empty list is used.
        try {
            cache = JsonCacheFactory.create(activity, AppUtils.getAppVersionCode(), 1024 * 1024,
                    TimeUnit.DAYS.toMillis(3), new Gson());
            this.takeMoneyList = cache.get("take_money_list", new TypeToken<List<TakeMoneyInfo>>() {
            }.getType());
            if(takeMoneyList == null){
                takeMoneyList = new ArrayList<TakeMoneyInfo>();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The initializers have already set pageNo to 1, so this refreshes page 1 with no finish
        // callback and replaces cached rows when a valid page comes back.
        this.loadData(null, CircleConfig.getInstance().getPageSize(), pageNo, true);
    }

    /**
     * Only changed inside runOnUiThread callbacks in loadData, on the same thread as the adapter's
     * reads.
     */
    List<TakeMoneyInfo> takeMoneyList = new ArrayList<>();

    /**
     * Last accepted page number; onRefresh sets it back to 1.
     */
    private int pageNo = 1;

    /**
     * Set from each accepted page; onLoadMore skips the request when it is false.
     */
    private boolean hasNextPage = true;


    @Override
    public int getItemCount() {
        return takeMoneyList.size();
    }

    @Override
    public TakeMoneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TakeMoneyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * The pageNo parameter shadows the field; the field is replaced only after a response with
     * retCode 0 and a non-null page. finish is posted after the result runnable, so rows are
     * applied before the layout stops showing progress.
     */
    public void loadData(final Runnable finish, final int pageSize, final int pageNo, final boolean isRefresh) {
        new Thread() {
            @Override
            public void run() {
                // 提现列表
                OkHttpClient okHttpClient = AppConfig.createHttpClient();
                // Paging is per session: the form carries the session id, page_size and the
                // 1-based page_no.
                FormBody requestBody = new FormBody.Builder()
                        .add("session_id", SessionManager.getInstance().getSessionId())
                        .add("page_size",String.valueOf(pageSize))
                        .add("page_no",String.valueOf(pageNo))
                        .build();

                LogUtil.info(TAG, "url:https://app-server.example/service/take_money_list page_size:"+pageSize+" page_no:"+pageNo);

                Request request = new Request.Builder()
                        .url("https://app-server.example/service/take_money_list")
                        .post(requestBody)
                        .build();

                String data = null;
                Response response = null;
                try {
                    Type tp = new TypeToken<JsonResult<DataPage<TakeMoneyInfo>>>() {
                    }.getType();

                    response = okHttpClient.newCall(request).execute();
                    // A non-2xx status is only logged, leaving rows and paging state as they were.
                    if(response.isSuccessful()) {
                        data = response.body().string();

                        if(data != null){
                            // A body that is not valid JSON throws here and is logged with its
                            // text by the generic catch below.
                            final JsonResult<DataPage<TakeMoneyInfo>> result = new Gson().fromJson(data, tp);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On a nonzero retCode only the server message is toasted;
                                    // pageNo and hasNextPage are unchanged.
                                    if(result.retCode != 0){
                                        Toast.makeText(activity, result.retMsg, Toast.LENGTH_SHORT).show();
                                    }else{
                                        DataPage<TakeMoneyInfo> dataPage = result.result;
                                        if(dataPage != null){
                                            // A refresh clears the rows first; a load-more
                                            // appends, so 10 rows plus a 10-row page 2 gives 20.
                                            if(isRefresh){
                                                takeMoneyList.clear();
                                            }

                                            takeMoneyList.addAll(dataPage.getRecord());
                                            // The next onLoadMore will ask for this page plus one.
                                            TakeMoneyAdapter.this.pageNo = pageNo;
                                            try {
                                                if (cache != null) {
                                                    // The whole accumulated list is cached, so a later
                                                    // launch starts with all pages loaded so far.
                                                    cache.put("take_money_list", takeMoneyList);
                                                }
                                            } catch (IOException e) {
                                                Log.e(TAG, e.getMessage(), e);
                                            }
                                            hasNextPage = dataPage.hasNextPage();
                                            notifyDataSetChanged();
                                            // 设置空布局显示
                                            if(emptyView != null) {
                                                emptyView.setVisibility(takeMoneyList.size() == 0 ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }else{
                        Log.e(TAG, "url:https://app-server.example/service/take_money_list, server response http code:"+response.code());
                    }

                }catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }catch (Exception e) {
                    Log.e(TAG, "data:" + data, e);
                } finally {
                    // Runs on every path; response is still null when execute threw.
                    IoUtils.closeQuietly(response);
                }

                // Posted after the result runnable even when the request failed, so the swipe
                // layout always leaves its loading state.
                if(finish != null){
                    activity.runOnUiThread(finish);
                }
            }
        }.start();
    }

    /**
     * Formats epoch milliseconds in the device's default zone, e.g. 0 gives 1970-01-01 00:00:00 on
     * a UTC device; a new formatter per call avoids shared formatter state.
     */
    public static String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestampStr = format.format(new Date(time));
        return timestampStr;
    }

    static class TakeMoneyViewHolder extends RecyclerView.ViewHolder {

        public TextView moneyView;

        public TextView timeView;

        public TakeMoneyViewHolder(View itemView) {
            super(itemView);
            moneyView = (TextView) itemView.findViewById(R2.Id.tvMoney);
            timeView = (TextView) itemView.findViewById(R2.Id.tvTime);
        }
    }

    public void bindItem(TakeMoneyViewHolder holder, final int position) {
        TakeMoneyInfo takeMoneyInfo = takeMoneyList.get(position);
        // Fee is in hundredths with no platform adjustment here: fee 1250 gives 12.5 before
        // formatPrice.
        double money = (takeMoneyInfo.getFee() + 0.0) / 100;
        holder.moneyView.setText(AppConfig.formatPrice(money));
        holder.timeView.setText(formatDate(takeMoneyInfo.getTakeTime()));
    }

    public void onLoadMore(final SwipeToLoadLayout swipeLayout) {
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                swipeLayout.setLoadingMore(false);
                // Evaluated after the response is applied, so load-more is disabled once the
                // server reports no further page.
                swipeLayout.setLoadMoreEnabled(hasNextPage);
            }
        };
        // pageNo is incremented only when the next page arrives.
        if(hasNextPage){
            loadData(finish, CircleConfig.getInstance().getPageSize(), pageNo + 1, false);
        }else{
            // With no further page no request is made, but finish still clears the loading
            // indicator.
            activity.runOnUiThread(finish);
        }
    }

    public void onRefresh(final SwipeToLoadLayout swipeLayout) {
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        };

        // Resetting before the request lets load-more work again after a refresh, even if the old
        // list had reached its end.
        pageNo = 1;
        hasNextPage = true;

        loadData(finish, CircleConfig.getInstance().getPageSize(), pageNo, true);
    }

    public TakeMoneyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R2.Layout.item_take_money, parent, false);
        TakeMoneyViewHolder holder = new TakeMoneyViewHolder(view);
        // The holder is also stored as the view's tag so it can be recovered from the view alone.
        view.setTag(holder);
        return holder;
    }
}
