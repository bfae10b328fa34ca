/*
 * Downloads one category's posts for a paged list while a loading view is shown and the UI is
 * locked. onPreExecute shows the loading view and locks the UI, doInBackground does the network
 * and database work, and onPostExecute hides the loading view, stops the swipe-refresh spinner and
 * unlocks the UI. On a normal run, lockUI and unlockUI are therefore paired. On a first load it
 * also fetches every favourite post by id and stores it in the posts table before downloading the
 * category.
 */
package com.zalverel.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;

import com.zalverel.config.Config;
import com.zalverel.network.ZalverelAPI;
import com.zalverel.object.Category;
import com.zalverel.object.Post;
import com.zalverel.sqlite.FavoritesTable;
import com.zalverel.sqlite.PostsTable;
import com.zalverel.tools.CommonFunctions;
import com.zalverel.tools.UiLocker;
import com.zalverel.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreListItems extends AsyncTask<Integer, Void, List<Post>> {

    private UiLocker uiLocker;
    private Context context;
    private Category mCurrentCat;
    private View loadingMore;
    private Boolean refreshCategories = false;
    /**
     * Page offset for the download, taken from the first execute argument; it stays null when no
     * argument is passed.
     */
    private Integer offset;
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Cleared in doInBackground after the favourites sync, so one task instance runs that sync at
     * most once.
     */
    private Boolean firstLoad;
    private long timeMoreListItem;

    public LoadMoreListItems(Category currentCat, Context context, View loadingMore, SwipeRefreshLayout mSwipeRefreshLayout, Boolean firstLoad, @NonNull UiLocker uiLocker) {
        this.mCurrentCat = currentCat;
        this.context = context;
        this.loadingMore = loadingMore;
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
        this.firstLoad = firstLoad;
        this.uiLocker = uiLocker;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        timeMoreListItem = System.currentTimeMillis();
        Log.d("Load_posts:", "start");

        if (loadingMore != null) {
            loadingMore.setVisibility(View.VISIBLE);
        }

        uiLocker.lockUI();
    }

    @Override
    protected void onCancelled() {
        Log.d("Load_posts:", "cancel");
        super.onCancelled();
    }

    @Override
    protected List<Post> doInBackground(Integer... params) {
        Log.d("AN536", "Loading category " + (mCurrentCat != null ? mCurrentCat.getName() : null));
        List<Post> receivedPosts = null;
        if (params != null && params.length > 0) {
            offset = params[0];
        }

        if (mCurrentCat != null) {
            if (firstLoad) {

                FavoritesTable favoritesTable = new FavoritesTable(context);
                favoritesTable.open();
                // Favourites are stored as post ids, and each post is fetched from the API one at
                // a time, in order, before any insert.
                List<Integer> list_favorites_id = favoritesTable.getAllFav();
                favoritesTable.close();

                if (list_favorites_id != null) {

                    List<Post> postList = new ArrayList<Post>();
                    ZalverelAPI zalverelAPI = new ZalverelAPI();

                    for (Integer favPostId: list_favorites_id) {
                        postList.add(zalverelAPI.getPost(favPostId));
                    }

                    PostsTable postsTable = new PostsTable(context);
                    postsTable.open();

                    // Null entries from getPost are skipped; each other post goes through
                    // insertItemWithCheck.
                    for (Post post : postList) {
                        if (post != null) {
                            postsTable.insertItemWithCheck(post, "");
                        }
                    }
                    postsTable.close();
                }

                firstLoad = false;


                // For the all-posts category, an empty list is prepared and the downloading-stop
                // broadcast is sent for that slug.
                if (mCurrentCat.getSlug().equals(Config.ALL_POSTS)) {
                    receivedPosts = new ArrayList<>();
                    IntentUtils.sendDownloadingStopIntent(context, Config.ALL_POSTS);
                }

            }

            // Because firstLoad was cleared just above, this also runs on a first load and
            // replaces any list set there with the download result.
            if (!firstLoad) {
                Log.d("Load_posts:", "start loading posts from category " + mCurrentCat.getSlug());
                receivedPosts = CommonFunctions.downloadPosts(context, mCurrentCat.getSlug(), offset);
            }
        } else {
            // With no category, nothing is downloaded, the flag is set and the task returns null.
            refreshCategories = true;
        }

        return receivedPosts;

    }

    @Override
    protected void onPostExecute(List<Post> receivedPosts) {
        super.onPostExecute(receivedPosts);
        System.out.println("TESTING: refreshCategories = "+refreshCategories.toString());

        if (loadingMore != null) {
            loadingMore.setVisibility(View.GONE);
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        Log.d("Load_posts:", "finish");

        uiLocker.unlockUI();

    }
}
