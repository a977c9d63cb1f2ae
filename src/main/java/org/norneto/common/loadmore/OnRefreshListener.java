package org.norneto.common.loadmore;

/**
 * 下拉刷新的通知接口
 */
public interface OnRefreshListener {
    /**
     * 刷新数据
     */
    void onRefresh();
}
