/*
 * Runs the settings load, page downloads and the launcher activity against a WordPressApiStub on a
 * free port, with Config.API_URL pointed at it for each test. AsyncTasks run on the calling
 * thread, so after execute the tests only need to idle the main looper to deliver results. Each
 * check reads back what was stored, either from preferences or from the posts cache through
 * TestData.
 */
package com.zalverel;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ml.vegrecipes.R;
import com.zalverel.activity.MainActivity;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.Config;
import com.zalverel.object.Category;
import com.zalverel.sqlite.FavoritesTable;
import com.zalverel.tasks.LoadMoreListItems;
import com.zalverel.tasks.LoadingSettingData;
import com.zalverel.tools.UiLocker;
import com.zalverel.utils.CacheUtils;
import com.zalverel.utils.SettingsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.WordPressApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that reach the site, against the stub WordPress API; tasks run as soon as they start. */
@RunWith(RobolectricTestRunner.class)
public class SiteTest {

	private WordPressApiStub stub;

	@Before
	public void startStub() throws Exception {
		// Port 0 lets the stub take any free port, which getPort then reads back.
		stub = new WordPressApiStub(0, WordPressApiStub.DATA);
		// Config.API_URL is a static field read on every request, so this one assignment sends all
		// the test's API calls to the stub.
		Config.API_URL = "http://127.0.0.1:" + stub.getPort() + "/";
		// Each AsyncTask's background work now runs inline on the thread that calls execute.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.INTERNET);
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	@Test
	public void settingsLoadStoresTheSettingsAndCallsBack() {
		boolean[] loaded = {false};
		new LoadingSettingData(() -> loaded[0] = true).execute();
		// Idling delivers the task's posted completion, which runs the callback.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(loaded[0]);
		assertEquals("F jS, Y", SettingsUtils.getDateFormat());
		// Shows that the settings load also refreshed the cache timer under this key.
		assertTrue(BaseApplication.getInstance().getSharedPreferences(CacheUtils.PREFERENCES, 0).contains("settings_update_time"));
	}

	@Test
	public void pageDownloadCachesFavouritesThenEachPage() {
		FavoritesTable favorites = new FavoritesTable(BaseApplication.getInstance());
		// Two favourite ids are stored before the download; the assertion below expects exactly
		// one title cached under the empty slug.
		favorites.getWritableDatabase().execSQL("INSERT INTO favorites (post_id) VALUES (107), (999)");
		favorites.close();
		List<String> locks = new ArrayList<>();
		// Records each lock and unlock in order, and never reports the UI as locked.
		UiLocker uiLocker = new UiLocker() {
			public void lockUI() { locks.add("lock"); }
			public void unlockUI() { locks.add("unlock"); }
			public boolean isUILocked() { return false; }
		};
		View loadingMore = new View(BaseApplication.getInstance());
		Category allPosts = new Category("All posts", Config.ALL_POSTS);

		new LoadMoreListItems(allPosts, BaseApplication.getInstance(), loadingMore, null, true, uiLocker).execute(0);
		shadowOf(Looper.getMainLooper()).idle();

		// One page load gives exactly one lock followed by one unlock.
		assertEquals(Arrays.asList("lock", "unlock"), locks);
		assertEquals(View.GONE, loadingMore.getVisibility());
		assertEquals(Arrays.asList("Pea and mint soup"), TestData.cachedTitles(""));
		assertEquals(Arrays.asList("Chickpea curry", "Mushroom risotto", "Lentil soup", "Minestrone", "Banana bread"),
				TestData.cachedTitles(Config.ALL_POSTS));

		// Offset 5 asks for the second page. Because the cache sorts by sticky flag and then by
		// date, the two posts it adds are expected at positions 5 and 6.
		new LoadMoreListItems(allPosts, BaseApplication.getInstance(), loadingMore, null, false, uiLocker).execute(5);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("Falafel wraps", "Pea and mint soup"), TestData.cachedTitles(Config.ALL_POSTS).subList(5, 7));
	}

	@Test
	public void appShowsTheFirstPageAndLoadsTheNextAtTheEnd() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = activity.findViewById(R.id.recycler);

		// After setup and one idle, only the first page of Config.POSTS_PER_PAGE posts is shown.
		assertEquals(5, list.getAdapter().getItemCount());
		View row = list.getChildAt(0);
		assertEquals("Chickpea curry", ((TextView) row.findViewById(R.id.post_title)).getText().toString());
		assertEquals("October 15th, 2026", ((TextView) row.findViewById(R.id.post_date)).getText().toString());

		// Scrolling past the end lets the scroll listener ask for the next page, which takes the
		// count from 5 to 7.
		list.scrollBy(0, 10000);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(7, list.getAdapter().getItemCount());
	}
}
