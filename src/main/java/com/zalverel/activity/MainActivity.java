/*
 * Shows the list of all posts in a RecyclerView whose rows PostAdapter reads by position from
 * mPostList, which the activity owns. onCreate wires the views, a scroll listener that asks for
 * later pages, and a pull-to-refresh that asks for offset 0. It then loads the site's settings,
 * and once they are stored it sets up the tracker and starts the first page load. When a download
 * for this slug ends, a broadcast arrives and a ListPostLoaderTask is started with the list,
 * adapter and views to refill them. The lock flag is kept here for the scroll listener to read.
 */
package com.zalverel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.vegrecipes.R;
import com.zalverel.config.Config;
import com.zalverel.listener.ListPostRecyclerScrollListener;
import com.zalverel.object.Category;
import com.zalverel.object.Post;
import com.zalverel.object.PostListItem;
import com.zalverel.object.WordpressDate;
import com.zalverel.tasks.ListPostLoaderTask;
import com.zalverel.tasks.LoadMoreListItems;
import com.zalverel.tasks.LoadingSettingData;
import com.zalverel.tools.EventsTracker;
import com.zalverel.tools.UiLocker;
import com.zalverel.tools.ZalverelDownloadManager;
import com.zalverel.utils.IntentUtils;
import com.zalverel.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the list of all posts, cached and then downloaded page by page.
 */
public class MainActivity extends Activity implements UiLocker {

	/**
	 * Its slug, Config.ALL_POSTS, is what each load asks for and what the broadcast's slug extra
	 * is compared with.
	 */
	private final Category mCategory = new Category("All posts", Config.ALL_POSTS);
	/**
	 * Handed by reference to each ListPostLoaderTask; PostAdapter takes both its size and its rows
	 * from it.
	 */
	private final List<PostListItem> mPostList = new ArrayList<PostListItem>();
	private RecyclerView mRecycler;
	private PostAdapter mAdapter;
	private View mTextNothing;
	private View mLoadingMore;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ListPostRecyclerScrollListener mScrollListener;
	/**
	 * Set by lockUI and cleared by unlockUI; false until the first lock.
	 */
	private boolean mUiLocked;

	/**
	 * Downloads for any slug send this same action, so the slug extra is checked before reloading.
	 */
	private final BroadcastReceiver mDownloadingStopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String slug = intent.getStringExtra(IntentUtils.EXTRA_SLUG);
			// The left side is the non-null ALL_POSTS slug, so a broadcast without the extra
			// compares false instead of throwing.
			if (mCategory.getSlug().equals(slug)) {
				new ListPostLoaderTask(MainActivity.this, mPostList, mAdapter, mRecycler, mTextNothing,
						mLoadingMore, mScrollListener).execute(slug);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mRecycler = findViewById(R.id.recycler);
		mTextNothing = findViewById(R.id.text_nothing);
		mLoadingMore = findViewById(R.id.loading_more);
		mSwipeRefreshLayout = findViewById(R.id.swipe_refresh);
		mAdapter = new PostAdapter();
		mRecycler.setLayoutManager(new LinearLayoutManager(this));
		mRecycler.setAdapter(mAdapter);
		// The activity is both the listener's context and its UiLocker, and this same instance
		// goes to every ListPostLoaderTask.
		mScrollListener = new ListPostRecyclerScrollListener(mCategory, this, mLoadingMore, mSwipeRefreshLayout, this);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always asks for offset 0, the first page, and passes false where the
				// first load after settings passes true.
				new LoadMoreListItems(mCategory, MainActivity.this, mLoadingMore, mSwipeRefreshLayout, false, MainActivity.this)
						.execute(0);
			}
		});
		// RECEIVER_NOT_EXPORTED limits the receiver to this app's broadcasts, and
		// sendDownloadingStopIntent also sets the package.
		registerReceiver(mDownloadingStopReceiver, new IntentFilter(IntentUtils.ACTION_DOWNLOADING_STOP), RECEIVER_NOT_EXPORTED);
		ZalverelDownloadManager.getDownloadManager().setCurrentActivity(this);

		// The first page load waits for onLoaded, so the tracker's ids come from the settings that
		// were just stored.
		new LoadingSettingData(new LoadingSettingData.SettingsLoadingCallback() {
			@Override
			public void onLoaded() {
				EventsTracker tracker = EventsTracker.getTracker();
				tracker.setAnalyticsId(SettingsUtils.getSetting("ga_id"));
				tracker.setFacebookId(SettingsUtils.getSetting("facebook_id"));
				tracker.setQuantcastKey(SettingsUtils.getSetting("quantcast_key"));
				tracker.setComScoreAnalytics(SettingsUtils.getSetting("comscore_publisher_id"),
						SettingsUtils.getSetting("comscore_publisher_secret"));
				tracker.trackAllPosts();
				new LoadMoreListItems(mCategory, MainActivity.this, mLoadingMore, mSwipeRefreshLayout, true, MainActivity.this)
						.execute();
			}
		}).execute();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mDownloadingStopReceiver);
		super.onDestroy();
	}

	@Override
	public void lockUI() {
		mUiLocked = true;
	}

	@Override
	public void unlockUI() {
		mUiLocked = false;
	}

	@Override
	public boolean isUILocked() {
		return mUiLocked;
	}

	private class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_post, parent, false)) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The position indexes mPostList directly, so getItemCount must report that same
			// list's size.
			Post post = mPostList.get(position).getPost();
			((TextView) holder.itemView.findViewById(R.id.post_title)).setText(post.getTitle());
			((TextView) holder.itemView.findViewById(R.id.post_date)).setText(WordpressDate.getInstance().parse(post.getDate()));
			((TextView) holder.itemView.findViewById(R.id.post_time_ago)).setText(post.getStr_date());
		}

		@Override
		public int getItemCount() {
			return mPostList.size();
		}
	}
}
