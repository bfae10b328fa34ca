/*
 * Loads one category's posts from the local SQLite table on a background thread and swaps them
 * into a list that the caller's adapter already displays. onPreExecute hides the recycler when
 * that list is empty and detaches every scroll listener. doInBackground queries by the first slug
 * argument. onPostExecute copies the rows in, switches the recycler and empty-state views,
 * notifies the adapter, and re-attaches the scroll listener with the new list size as its offset.
 * The caller's list object is kept and mutated in place, never replaced.
 */
package com.zalverel.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.zalverel.listener.ListPostRecyclerScrollListener;
import com.zalverel.object.PostListItem;
import com.zalverel.sqlite.PostsCategoriesTable;
import com.zalverel.tools.CommonFunctions;

import java.util.List;

public class ListPostLoaderTask extends AsyncTask<String, Void, Boolean> {
    private final RecyclerView mRecycler;
    private final RecyclerView.Adapter mAdapter;
    private final View mTextNothing;
    private final ListPostRecyclerScrollListener mScrollListener;
    /**
     * Owned by the caller and shared with the adapter; this task changes it only in onPostExecute,
     * on the main thread.
     */
    private final List<PostListItem> postList;
    /**
     * Holds the query result from doInBackground until onPostExecute copies it; it is set only
     * when the query returned rows.
     */
    private List<PostListItem> mLoadedList;

    private final Context mContext;

    public ListPostLoaderTask(Context context, final List<PostListItem> postList,
                              final RecyclerView.Adapter adapter,
                              final RecyclerView recycler, final View textNothing,
                              final View layout_loading, final ListPostRecyclerScrollListener scrollListener) {
        mContext = context;
        this.postList = postList;
        this.mAdapter = adapter;
        this.mRecycler = recycler;
        this.mTextNothing = textNothing;
        this.mScrollListener = scrollListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        long t = System.currentTimeMillis();
        if (postList != null && postList.size() == 0) {
            if (mRecycler != null) mRecycler.setVisibility(View.GONE);
        }

        // Removing the listeners here stops paging from firing while the list reloads;
        // onPostExecute adds the given listener back.
        if (mRecycler != null)
            mRecycler.clearOnScrollListeners();
        Log.d("LOADING", "Pre Took: " + (System.currentTimeMillis() - t));
    }

    @Override
    protected Boolean doInBackground(final String... cats) {
        Boolean result = false;
        if (cats != null) {
            long t = System.currentTimeMillis();

            PostsCategoriesTable table = new PostsCategoriesTable(mContext);
            table.open();
            // Only the first argument is used as the category slug; any further arguments are
            // ignored.
            List<PostListItem> tmpPostList = table.getPostsForFragmentCategorySlug(cats[0]);
            table.close();


            // The shared list is replaced, in onPostExecute on the main thread that the adapter reads
            // it on, only when the query returns at least one row. A null or empty result keeps the
            // previous posts and returns false.
            if (postList != null && tmpPostList != null && tmpPostList.size() > 0) {

                mLoadedList = tmpPostList;
                result = true;
            }
            Log.d("LOADING", "Background Took: " + (System.currentTimeMillis() - t));
        }
        return result;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        super.onPostExecute(result);
        long t= System.currentTimeMillis();

        // result is true only when postList was non-null in doInBackground, so clear and addAll
        // never reach a null list here.
        if (result != null && result) {
            postList.clear();
            postList.addAll(mLoadedList);
        }

        if (postList != null) {
            if (postList.size() > 0) {
                if (mRecycler != null) mRecycler.setVisibility(View.VISIBLE);
                if (mTextNothing != null) mTextNothing.setVisibility(View.GONE);
            } else {
                if (mRecycler != null) mRecycler.setVisibility(View.GONE);
            }
        } else {
            if (mRecycler != null) mRecycler.setVisibility(View.GONE);
            // With no list at all, the empty-state view is shown only while
            // CommonFunctions.downloading is false.
            if (mTextNothing != null && !CommonFunctions.downloading) {
                mTextNothing.setVisibility(View.VISIBLE);
            }
        }

        // The adapter is notified only when the list contents were replaced above.
        if (mAdapter != null && result != null && result) {
            mAdapter.notifyDataSetChanged();
            Log.d("LOADING", "Refreshed list: ");
        }

        // The listener gets back the number of posts now held, so 20 loaded rows give offset 20
        // and a null list gives 0; it is re-added even when nothing new was loaded.
        if (mRecycler != null && mScrollListener != null) {
            if (postList != null) {
                mScrollListener.setOffset(postList.size());
            } else {
                mScrollListener.setOffset(0);
            }
            mRecycler.addOnScrollListener(mScrollListener);
        }
        Log.d("LOADING", "Post Took: " + (System.currentTimeMillis() - t));
    }
}
