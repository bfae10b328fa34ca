/*
 * Runs ListPostLoaderTask against the posts cache and checks what it does to the shared post list,
 * the adapter, the RecyclerView, the empty-text view and the offset passed to the scroll listener.
 * Each load runs the task through execute and waits for its result. It then idles the main looper
 * so the work posted for the result runs before any assertion. The last step calls doInBackground
 * and onPostExecute directly, so the list can be seen unchanged between the two calls.
 */
package com.zalverel.tasks;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalverel.TestData;
import com.zalverel.application.BaseApplication;
import com.zalverel.listener.ListPostRecyclerScrollListener;
import com.zalverel.object.PostListItem;
import com.zalverel.sqlite.PostsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListPostLoaderTaskTest {

	private final List<PostListItem> postList = new ArrayList<>();
	/**
	 * Slot 0 records the last offset given to the scroll listener; it starts at -1 so that a set
	 * to 0 can be told apart from no call. Slot 1 counts the adapter's onChanged notifications. An
	 * array lets the anonymous classes below update both.
	 */
	private final int[] offsetAndChanges = {-1, 0};
	private final RecyclerView recycler = new RecyclerView(BaseApplication.getInstance());
	private final View textNothing = new View(BaseApplication.getInstance());
	/**
	 * Its count follows postList; it builds no views, since the test only watches notifications
	 * and sizes.
	 */
	private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
		public int getItemCount() { return postList.size(); }
	};
	/**
	 * Only the context is passed to the constructor, with null for every other argument; setOffset
	 * is overridden to record the offset the task sends.
	 */
	private final ListPostRecyclerScrollListener scrollListener =
			new ListPostRecyclerScrollListener(null, BaseApplication.getInstance(), null, null, null) {
				@Override
				public void setOffset(int offset) {
					offsetAndChanges[0] = offset;
				}
			};

	private ListPostLoaderTask task() {
		return new ListPostLoaderTask(BaseApplication.getInstance(), postList, adapter, recycler, textNothing, null, scrollListener);
	}

	private void load(String slug) throws Exception {
		// get() blocks until the background work ends; idling the main looper then runs what was
		// posted for onPostExecute.
		task().execute(slug).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fillsTheListAndPagesFromItsSize() throws Exception {
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			public void onChanged() { offsetAndChanges[1]++; }
		});
		PostsTable table = new PostsTable(BaseApplication.getInstance());
		table.open();
		table.insertItemWithCheck(TestData.post(101), "soups");
		table.insertItemWithCheck(TestData.post(104), "soups");
		table.close();

		// Nothing is stored under mains yet, so the list is hidden, the empty text shown and the
		// offset set to 0.
		load("mains");
		assertEquals(View.GONE, recycler.getVisibility());
		assertEquals(View.VISIBLE, textNothing.getVisibility());
		assertEquals(0, offsetAndChanges[0]);

		// The two soups posts fill the list, the offset becomes the list size of 2, and the
		// adapter is notified once.
		load("soups");
		assertEquals(2, postList.size());
		assertEquals(View.VISIBLE, recycler.getVisibility());
		assertEquals(View.GONE, textNothing.getVisibility());
		assertEquals(2, offsetAndChanges[0]);
		assertEquals(1, offsetAndChanges[1]);

		// A reload with rows on screen changes the adapter's list only on the main thread.
		table.open();
		table.insertItemWithCheck(TestData.post(102), "mains");
		table.close();
		ListPostLoaderTask reload = task();
		// The list still holds the 2 soups rows after the background step; only onPostExecute
		// swaps in the 1 mains post and raises the onChanged count to 2.
		assertEquals(true, reload.doInBackground("mains"));
		assertEquals(2, postList.size());
		reload.onPostExecute(true);
		assertEquals(1, postList.size());
		assertEquals(2, offsetAndChanges[1]);
	}
}
