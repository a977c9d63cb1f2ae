/*
 * Shows one user's circle posts as the CircleListHost variant whose isUserCircle is true and whose
 * user id comes from the fragment arguments. newInstance stores the id under EXTRA_USER_ID and
 * onCreateView reads it back, so getUserId returns null until the view is created or when no
 * arguments were set. Unlike the other list pages it turns caching off, exposes an empty-state
 * view, and refreshes on LOGIN and LOGOUT as well as NEW_CIRCLE.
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
import org.norneto.common.util.LogUtil;

/**
 * [圈子]朋友圈中用户主页
 */
public class UserCircleFragment extends Fragment implements CircleListHost {

    private SwipeToLoadLayout swipeLayout;

    private RecyclerView recyclerView;

    /**
     * Null until onCreateView finds the emptyView child; getEmptyView hands this to the adapter.
     */
    private View emptyView;

    // 用户ID
    private String userId;

    /**
     * Instance field, unlike the static tag in CircleFragment; used only to label the receiver's
     * log line.
     */
    private String TAG = UserCircleFragment.class.getSimpleName();
    private CircleAdapter circleAdapter;

    /**
     * Stores userId in the arguments bundle, which the platform keeps across fragment recreation;
     * building the fragment with the plain constructor leaves userId null.
     */
    public static UserCircleFragment newInstance(String userId) {
        UserCircleFragment fragment = new UserCircleFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_USER_ID", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isUserCircle() {
        return true;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    @Override
    public void sendCircleRequest() {
        BroadcastHelper.sendCircleRequest(getContext());
    }

    /**
     * Posts to the host activity's UI thread, so the fragment must be attached.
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
     * A fixed key is returned even though shouldCache below turns caching off for this page.
     */
    @Override
    public String getListCacheKey() {
        return "user_circle_list";
    }

    @Override
    public boolean shouldCache() {
        return false;
    }

    /**
     * Empty list name, unlike the other pages' circle_list and excellent_list.
     */
    @Override
    public String getListName() {
        return "";
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The true flag is the only adapter difference from the other pages; the extra LOGIN and
        // LOGOUT registrations make the list reload whenever the session changes.
        circleAdapter = new CircleAdapter(this, true);
        BroadcastHelper.register(getContext(), circleReceiver, BroadcastActions.NEW_CIRCLE,
                BroadcastActions.LOGIN, BroadcastActions.LOGOUT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id is read here rather than in onCreate, so it stays unset until the view is
        // created.
        if (getArguments() != null) {
            userId = getArguments().getString("EXTRA_USER_ID");
        }
        View rootView = inflater.inflate(R2.Layout.fragment_b_discovery, container, false);

        // Refresh and load-more both delegate to the adapter with this layout.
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
        recyclerView = (RecyclerView) rootView.findViewById(R2.Id.swipe_target);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(circleAdapter);

        // Looked up after the adapter is attached; the adapter reaches it through getEmptyView.
        emptyView = rootView.findViewById(R2.Id.emptyView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register call in onCreate for all three actions.
        BroadcastHelper.unregister(getContext(), circleReceiver);
    }

    private BroadcastReceiver circleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // All three actions trigger the same refresh, each logged with its action name; null
            // or empty actions are ignored.
            if (!TextUtils.isEmpty(action)
                    && (action.equals(BroadcastActions.NEW_CIRCLE)
                    || action.equals(BroadcastActions.LOGIN)
                    || action.equals(BroadcastActions.LOGOUT))) {
                if (circleAdapter != null) {
                    circleAdapter.refresh(swipeLayout);
                    LogUtil.info(TAG, "receive " + action + " event.");
                }
            }
        }
    };
}
