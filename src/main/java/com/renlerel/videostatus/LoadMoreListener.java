/*
 * Callback the fragments pass to VideoAdapter.setOnLoadMoreListener to fetch another page.
 */
package com.renlerel.videostatus;

public interface LoadMoreListener {

    void onLoadMore();

}
