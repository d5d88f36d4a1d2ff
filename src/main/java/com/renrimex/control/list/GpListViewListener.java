/*
 * Refresh callback, implemented by GpListViewAdapter to reload from page one.
 */
package com.renrimex.control.list;

/**
 * 刷新监听接口
 */
public interface GpListViewListener {
    void onRefresh();
}
