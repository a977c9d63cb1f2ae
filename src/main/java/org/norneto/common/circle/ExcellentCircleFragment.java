/*
 * Shows the excellent circle list, with the same structure as the discovery page: a CircleListHost
 * whose adapter is built in onCreate with this host and false, a swipe layout whose refresh and
 * load-more go to that adapter, and a NEW_CIRCLE receiver that refreshes it. It even inflates the
 * same fragment_b_discovery layout. Only the cache key excellent_circle_list and the list name
 * excellent_list differ, and they keep this list's data apart from the recent list.
 */
package org.norneto.common.circle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.norneto.common.R2;
import org.norneto.common.broadcast.BroadcastActions;
import org.norneto.common.broadcast.BroadcastHelper;
import org.norneto.common.loadmore.OnLoadMoreListener;
import org.norneto.common.loadmore.OnRefreshListener;
import org.norneto.common.loadmore.SwipeToLoadLayout;

/**
 * [朋友圈]精华
 */
public class ExcellentCircleFragment extends Fragment implements CircleListHost {

    private SwipeToLoadLayout swipeLayout;

    private RecyclerView recyclerView;

    private CircleAdapter circleAdapter;

    /**
     * Not tied to one user, so the user id below is an empty string.
     */
    @Override
    public boolean isUserCircle() {
        return false;
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public void sendCircleRequest() {
        BroadcastHelper.sendCircleRequest(getContext());
    }

    /**
     * Posts to the host activity's UI thread, which requires the fragment to be attached.
     */
    @Override
    public void postOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    @Override
    public void clearCircleCache() {
        BroadcastHelper.clearCircleCache(getContext());
    }

    /**
     * Caching is enabled; this key differs from the discovery page's so the cached lists never
     * overwrite each other.
     */
    @Override
    public String getListCacheKey() {
        return "excellent_circle_list";
    }

    @Override
    public boolean shouldCache() {
        return true;
    }

    @Override
    public String getListName() {
        return "excellent_list";
    }

    /**
     * No empty-state view; the adapter gets null.
     */
    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the view exists, so a NEW_CIRCLE broadcast arriving early refreshes it
        // with swipeLayout still null.
        circleAdapter = new CircleAdapter(this, false);
        BroadcastHelper.register(getContext(), circleReceiver, BroadcastActions.NEW_CIRCLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R2.Layout.fragment_b_discovery, container, false);

        // Refresh and load-more both hand the swipe layout to the adapter, which does the loading.
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R2.Id.swipeToLoad);
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                circleAdapter.loadMore(swipeLayout);
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                circleAdapter.refresh(swipeLayout);
            }
        });
        // Vertical linear list bound to the adapter from onCreate.
        recyclerView = (RecyclerView) rootView.findViewById(R2.Id.swipe_target);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(circleAdapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate.
        BroadcastHelper.unregister(getContext(), circleReceiver);
    }

    private BroadcastReceiver circleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)){
                // Any NEW_CIRCLE broadcast, for example after an edit returns to CircleFragment,
                // reloads the list from the start.
                if (action.equals(BroadcastActions.NEW_CIRCLE)){
                    if (circleAdapter != null){
                        circleAdapter.refresh(swipeLayout);
                    }
                }
            }
        }
    };
}
