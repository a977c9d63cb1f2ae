package org.norneto.common.loadmore;

/**
 * 加载更多数据的通知接口
 */
public interface OnLoadMoreListener {
    /**
     * 加载更多数据
     */
    void onLoadMore();
}
