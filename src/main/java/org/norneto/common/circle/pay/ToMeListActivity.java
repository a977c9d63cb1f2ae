/*
 * ToMeListActivity lists the tips the current user has received. It uses the shared payment-list
 * layout with an AwardListAdapter and its own empty-state message. The SwipeToLoadLayout's refresh
 * and load-more gestures go straight to the adapter, which is handed the layout and the empty
 * view. The activity adds only the up arrow handling and the analytics page tracking.
 */
package org.norneto.common.circle.pay;

import com.umeng.analytics.MobclickAgent;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import org.norneto.common.R;
import org.norneto.common.loadmore.OnLoadMoreListener;
import org.norneto.common.loadmore.OnRefreshListener;
import org.norneto.common.loadmore.SwipeToLoadLayout;

public class ToMeListActivity extends AppCompatActivity {

    private final static String TAG = ToMeListActivity.class.getName();

    private ActionBar actionBar;

    private AwardListAdapter adapter;

    private SwipeToLoadLayout swipeLayout;

    private RecyclerView recyclerView;

    /**
     * No extras are sent, so the list depends on nothing the caller passes in.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ToMeListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the other two list screens, and only the empty text and the
        // adapter differ.
        this.setContentView(R.layout.activity_my_pay_list);
        this.actionBar = getSupportActionBar();
        // 开启actionBar，并显示箭头
        if (this.actionBar != null) {
            this.actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView emptyView = (TextView) findViewById(R.id.emptyView);
        // The empty-state text has to be in place before the view is given to the adapter below.
        emptyView.setText("目前没有被赞赏明细");

        adapter = new AwardListAdapter(ToMeListActivity.this, emptyView);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);
        // The adapter field is read only when a gesture fires, so it has to be assigned before any
        // swipe.
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.onLoadMore(swipeLayout);
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.onRefresh(swipeLayout);
            }
        });
        // The RecyclerView sits under the swipe_target id inside the swipe layout and uses a
        // vertical LinearLayoutManager.
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This closes the screen when the up arrow enabled in onCreate is tapped.
        if (item.getItemId() == android.R.id.home) {
            ToMeListActivity.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // These calls pair with the onResume calls, so the analytics page span for TAG opens on
        // resume and closes on pause.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
