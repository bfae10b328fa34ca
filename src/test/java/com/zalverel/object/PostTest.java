/*
 * Checks that a Post fills itself from a post's API JSON, and that a JSON object lacking one key
 * still gives a Post whose fields up to that point are set while the later ones stay null. It also
 * checks that Post.setDateString turns a date into a relative label. TestData supplies the JSON
 * for post 101 and the shared assertions on it; Robolectric runs the tests, which expect labels
 * from the app's string resources.
 */
package com.zalverel.object;

import com.zalverel.TestData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

	/**
	 * One minute in milliseconds, the unit of Date and System.currentTimeMillis, from which the
	 * offsets below are built.
	 */
	private static final long MINUTE = 60 * 1000;

	@Test
	public void postFromApiJsonFillsEveryField() throws Exception {
		Post post = new Post(TestData.postJson(101));

		TestData.assertLentilSoup(post);
		assertEquals("Lentil soup", post.getTitle());
		assertEquals("post", post.type);
		assertEquals("http://127.0.0.1/video/lentil.mp4", post.list_videos.get(0).url);
	}

	@Test
	public void missingKeyEndsParsingAndLeavesTheRestEmpty() throws Exception {
		JSONObject json = TestData.postJson(101);
		// With images gone, the assertions expect title and date to be set but images, categories
		// and excerpt to stay null.
		json.remove("images");

		Post post = new Post(json);

		assertEquals("Lentil soup", post.getTitle());
		assertNotNull(post.getDate());
		assertNull(post.getList_images());
		assertNull(post.getList_categories());
		assertNull(post.getExcerpt());
	}

	@Test
	public void timeAgoLabelsComeFromTheStringResources() {
		long now = System.currentTimeMillis();
		assertEquals("", Post.setDateString(null));
		// Two days ahead: a future date gets no relative label but the dd/MM/yy form, so the
		// expected text is built with that same pattern.
		Date future = new Date(now + 2 * 24 * 60 * MINUTE);
		assertEquals(new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH).format(future), Post.setDateString(future));
		assertEquals("one minute ago", Post.setDateString(new Date(now)));
		assertEquals("30 minutes ago", Post.setDateString(new Date(now - 30 * MINUTE)));
		assertEquals("one hour ago", Post.setDateString(new Date(now - 61 * MINUTE)));
		assertEquals("3 hours ago", Post.setDateString(new Date(now - 3 * 60 * MINUTE)));
		assertEquals("3 days ago", Post.setDateString(new Date(now - 3 * 24 * 60 * MINUTE - MINUTE)));
		// 15 days must read as 2 weeks, so the part week left over (15 / 7 is about 2.14) is not
		// shown.
		assertEquals("2 weeks ago", Post.setDateString(new Date(now - 15 * 24 * 60 * MINUTE)));
		// Months and years are stepped back with Calendar rather than a fixed count of
		// milliseconds, since their lengths vary.
		assertEquals("5 months ago", Post.setDateString(before(Calendar.MONTH, 5)));
		assertEquals("one year ago", Post.setDateString(before(Calendar.YEAR, 1)));
		assertEquals("3 years ago", Post.setDateString(before(Calendar.YEAR, 3)));
	}

	/**
	 * Gives the current time moved back by amount units of the given Calendar field;
	 * before(Calendar.YEAR, 3) is this moment three years ago in the default time zone.
	 */
	private static Date before(int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(field, -amount);
		return calendar.getTime();
	}
}
