/*
 * Displays the book shelf as a linear RecyclerView backed by a BookShelfAdapter, which is handed
 * this fragment along with the public emptyView. Callers can ask it to reload through refresh.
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
import android.widget.TextView;

import org.norneto.reader.R;
import org.norneto.reader.adapter.BookShelfAdapter;

public class ShelfFragment extends Fragment {
    public TextView emptyView;
    public ViewPager viewPager;
    private BookShelfAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Does nothing until onCreateView has created the adapter. After that it reloads the shelf
     * data and then signals that every item may have changed, so the RecyclerView redraws from the
     * new data.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.reloadBooks();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * FragmentFactory calls this right after construction and stores the pager in a public field.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shelf, container, false);

        emptyView = view.findViewById(R.id.tvEmpty);
        adapter = new BookShelfAdapter(this);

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

    @Override
    public void onResume() {
        super.onResume();
    }
}
