package com.zalverel.listener;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalverel.object.Category;
import com.zalverel.tasks.LoadMoreListItems;
import com.zalverel.tools.UiLocker;

/**
 * Asks for the next page of the category once the list is scrolled to its end, at most once for
 * each offset, and never while the UI is locked.
 */
public class ListPostRecyclerScrollListener extends RecyclerView.OnScrollListener {

	private final Category mCategory;
	private final Context mContext;
	private final View mLoadingMore;
	private final SwipeRefreshLayout mSwipeRefreshLayout;
	private final UiLocker mUiLocker;
	private int mOffset;
	private int mRequestedOffset = -1;

	public ListPostRecyclerScrollListener(Category category, Context context, View loadingMore,
										  SwipeRefreshLayout swipeRefreshLayout, UiLocker uiLocker) {
		mCategory = category;
		mContext = context;
		mLoadingMore = loadingMore;
		mSwipeRefreshLayout = swipeRefreshLayout;
		mUiLocker = uiLocker;
	}

	public void setOffset(int offset) {
		mOffset = offset;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (mOffset > 0 && mOffset != mRequestedOffset && !mUiLocker.isUILocked()
				&& !recyclerView.canScrollVertically(1)) {
			mRequestedOffset = mOffset;
			new LoadMoreListItems(mCategory, mContext, mLoadingMore, mSwipeRefreshLayout, false, mUiLocker)
					.execute(mOffset);
		}
	}
}
