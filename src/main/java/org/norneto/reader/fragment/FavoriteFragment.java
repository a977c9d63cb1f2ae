/*
 * Shows a list of recommended items from a FavoriteAdapter inside a pull-to-refresh layout, with a
 * public empty-state text and progress bar; the adapter is handed this fragment. Pull-down and
 * load-more gestures are forwarded to the adapter together with the layout. The first fetch is
 * requested while the view is still being created.
 */
package org.norneto.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.norneto.common.loadmore.OnLoadMoreListener;
import org.norneto.common.loadmore.OnRefreshListener;
import org.norneto.common.loadmore.SwipeToLoadLayout;
import org.norneto.reader.R;
import org.norneto.reader.adapter.FavoriteAdapter;

public class FavoriteFragment extends Fragment  {
    private static final String TAG = "FavoriteFragment";
    /**
     * FragmentFactory sets this right after construction, before any view exists.
     */
    public ViewPager viewPager;
    private FavoriteAdapter adapter;
    public ProgressBar progressBar;
    public TextView emptyView;
    private SwipeToLoadLayout swipeToLoad;
    private RecyclerView recyclerView;

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_favorite, container, false);
        setHasOptionsMenu(true);
        emptyView = view.findViewById(R.id.tvEmpty);
        progressBar = view.findViewById(R.id.downloadProgressBar);

        // The adapter must exist before the listeners and the fetch below, all of which call into
        // it.
        adapter = new FavoriteAdapter(this);

        swipeToLoad = view.findViewById(R.id.swipeToLoad);
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.onLoadMore(swipeToLoad);
            }
        });
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.onRefresh(swipeToLoad);
            }
        });
        // Initial request with a null first argument and true second, made before the list is
        // bound to the adapter.
        adapter.fetchRecommend(null, true);
        recyclerView = view.findViewById(R.id.swipe_target);
        //设置列表展示方向还有布局为线性布局
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //添加增加或者删除Item时的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }
}
