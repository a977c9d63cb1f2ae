/*
 * Shows the current session's pages of AwardInfo records in a RecyclerView, first from a JSON disk
 * cache and then from the server. loadData posts the session id and paging fields on a background
 * thread and parses the JsonResult wrapper. It then hands the page to the UI thread, where
 * payList, pageNo, hasNextPage, the cache entry and the empty view change together. onRefresh and
 * onLoadMore call loadData from a SwipeToLoadLayout and pass a finish callback that clears that
 * layout's busy state afterwards. bindItem renders each record as a clickable nickname, a gross
 * amount and a timestamp.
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
import org.norneto.cache.JsonCacheFactory;
import org.norneto.common.R2;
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

public class MyPayAdapter extends RecyclerView.Adapter<MyPayAdapter.PayViewHolder> {

    private static final String TAG = MyPayAdapter.class.getName();


    /**
     * Used to post work to the UI thread, to show toasts and to open the profile screen from a
     * row.
     */
    private Activity activity;

    /**
     * Stays null if JsonCacheFactory.create throws, which is why the write in loadData checks it
     * first.
     */
    private JsonCache cache;

    /**
     * Optional; when non-null it is shown only while payList is empty after an accepted page.
     */
    private View emptyView;

    public MyPayAdapter(Activity activity, View emptyView){
        this.activity = activity;
        this.emptyView = emptyView;

        // The cache is created with the app version code, a 1024 * 1024 size and a three-day
        // duration. If creation or reading throws, or nothing is stored, payList keeps the empty
        // list from its field initializer.
        try {
            cache = JsonCacheFactory.create(activity, AppUtils.getAppVersionCode(), 1024 * 1024,
                    TimeUnit.DAYS.toMillis(3), new Gson());
            this.payList = cache.get("my_pay_list", new TypeToken<List<AwardInfo>>() {
            }.getType());
            if(this.payList == null){
                this.payList = new ArrayList<AwardInfo>();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

       // Field initializers have already run, so pageNo is 1 here; this refresh of page 1 has no
       // finish callback and replaces the cached rows once a valid page arrives.
       this.loadData(null, CircleConfig.getInstance().getPageSize(), pageNo, true);
    }

    /**
     * Changed only inside runOnUiThread callbacks in loadData, so the adapter's item count and
     * bindItem see it on the same thread.
     */
    List<AwardInfo> payList = new ArrayList<>();

    /**
     * Last page number accepted from the server; onRefresh resets it to 1 before requesting.
     */
    private int pageNo = 1;

    /**
     * Copied from the last accepted page; it decides whether onLoadMore requests anything and
     * whether load-more stays enabled.
     */
    private boolean hasNextPage = true;


    @Override
    public int getItemCount() {
        return payList.size();
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * The pageNo parameter shadows the field, which is overwritten only when the server returns
     * retCode 0 with a page, so a failed load-more leaves the position unchanged. finish is posted
     * after the result runnable, so the list is updated before the layout's loading state clears.
     */
    public void loadData(final Runnable finish, final int pageSize, final int pageNo, final boolean isRefresh) {
        new Thread() {
            @Override
            public void run() {
                // 支付列表
                OkHttpClient okHttpClient = AppConfig.createHttpClient();
                // The server pages by session: every request carries the current session id with
                // page_size and the 1-based page_no.
                FormBody requestBody = new FormBody.Builder()
                        .add("session_id", SessionManager.getInstance().getSessionId())
                        .add("page_size",String.valueOf(pageSize))
                        .add("page_no",String.valueOf(pageNo))
                        .build();

                LogUtil.info(TAG, "url:https://app-server.example/service/my_pay_list page_size:"+pageSize+" page_no:"+pageNo);

                Request request = new Request.Builder()
                        .url("https://app-server.example/service/my_pay_list")
                        .post(requestBody)
                        .build();

                String data = null;
                Response response = null;
                try {
                    Type tp = new TypeToken<JsonResult<DataPage<AwardInfo>>>() {
                    }.getType();

                    response = okHttpClient.newCall(request).execute();
                    // A non-2xx status is only logged: no toast, and the list, pageNo and
                    // hasNextPage keep their values.
                    if(response.isSuccessful()) {
                        data = response.body().string();

                        if(data != null){
                            // Parsing happens on the background thread; a malformed body throws
                            // and is logged with the raw text by the generic catch below.
                            final JsonResult<DataPage<AwardInfo>> result = new Gson().fromJson(data, tp);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A nonzero retCode shows the server's message and changes no
                                    // adapter state.
                                    if(result.retCode != 0){
                                        Toast.makeText(activity, result.retMsg, Toast.LENGTH_SHORT).show();
                                    }else{
                                        DataPage<AwardInfo> dataPage = result.result;
                                        if(dataPage != null){
                                            // Refresh replaces the rows and load-more appends
                                            // them. With 20 rows shown, a refresh returning 10
                                            // leaves 10, and a following page 2 of 10 makes 20.
                                            if(isRefresh){
                                                payList.clear();
                                            }

                                            payList.addAll(dataPage.getRecord());
                                            // Storing the delivered page number makes the next
                                            // onLoadMore request this page plus one.
                                            MyPayAdapter.this.pageNo = pageNo;
                                            try {
                                                if (cache != null) {
                                                    // The whole accumulated list is cached, not just
                                                    // this page, so the next launch starts with every
                                                    // page loaded so far.
                                                    cache.put("my_pay_list", payList);
                                                }
                                            } catch (IOException e) {
                                                Log.e(TAG, e.getMessage(), e);
                                            }
                                            hasNextPage = dataPage.hasNextPage();
                                            notifyDataSetChanged();
                                            // 设置空布局显示
                                            if(emptyView != null) {
                                                emptyView.setVisibility(payList.size() == 0 ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }else{
                        Log.e(TAG, "url:https://app-server.example/service/my_pay_list, server response http code:"+response.code());
                    }

                }catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }catch (Exception e) {
                    Log.e(TAG, "data:" + data, e);
                } finally {
                    // Runs whether or not the call or parsing threw; response is still null if
                    // execute itself failed.
                    IoUtils.closeQuietly(response);
                }

                // Runs after every attempt that ends normally or in a caught exception, so the
                // swipe layout does not stay in its loading state.
                if(finish != null){
                    activity.runOnUiThread(finish);
                }
            }
        }.start();
    }

    /**
     * Formats epoch milliseconds in the device's default zone; 0 gives 1970-01-01 00:00:00 on a
     * UTC device. A new formatter per call means callers on different threads share no formatter
     * state.
     */
    public static String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    /**
     * Looks up the three row TextViews once per inflated row so binding does not search the view
     * tree again.
     */
    static class PayViewHolder extends RecyclerView.ViewHolder {

        public TextView nickNameView;

        public TextView moneyView;

        public TextView timeView;

        public PayViewHolder(View itemView) {
            super(itemView);
            nickNameView = (TextView) itemView.findViewById(R2.Id.tvNickName);
            moneyView = (TextView) itemView.findViewById(R2.Id.tvMoney);
            timeView = (TextView) itemView.findViewById(R2.Id.tvTime);
        }
    }

    public void bindItem(PayViewHolder holder, final int position) {
        final AwardInfo awardInfo = payList.get(position);
        SpanUtils nickNameSpan = new SpanUtils();
        // A null nickname becomes an empty span; tapping it opens the profile of the record's
        // toUserId.
        nickNameSpan.append(StringUtils.nullToEmpty(awardInfo.getToNickName())).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 显示他人中心
                UserProfileActivity.start(activity, awardInfo.getToUserId());
            }

        });
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        holder.nickNameView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.nickNameView.setText(nickNameSpan.create());

        // Fee is net of the platform share and in hundredths, so it is grossed up, then divided by
        // 100: fee 950 at rate 0.05 gives 950 / 0.95 / 100 = 10.0. A rate of 1 would divide by
        // zero and give Infinity.
        double money = (awardInfo.getFee() + 0.0) / (1 - awardInfo.getPlatformFeeRate()) / 100;

        holder.moneyView.setText(AppConfig.formatPrice(money));
        holder.timeView.setText(formatDate(awardInfo.getStartTime()));
    }

    /**
     * pageNo advances only when the next page arrives. With no next page, finish still runs to
     * clear the loading state and keep load-more disabled.
     */
    public void onLoadMore(final SwipeToLoadLayout swipeLayout) {
        // hasNextPage is read when this runs, after the response has been applied, so load-more is
        // switched off as soon as the server reports no further page.
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                swipeLayout.setLoadingMore(false);
                swipeLayout.setLoadMoreEnabled(hasNextPage);
            }
        };
        if(hasNextPage){
            loadData(finish, CircleConfig.getInstance().getPageSize(), pageNo + 1, false);
        }else{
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

        // Both are reset before the request, so after a refresh load-more is allowed again even if
        // the earlier list had reached its end.
        pageNo = 1;
        hasNextPage = true;

        loadData(finish, CircleConfig.getInstance().getPageSize(), pageNo, true);
    }

    public PayViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R2.Layout.item_my_pay, parent, false);
        PayViewHolder holder = new PayViewHolder(view);
        // The holder is also kept as the view's tag so code holding only the view can get it back.
        view.setTag(holder);
        return holder;
    }
}
