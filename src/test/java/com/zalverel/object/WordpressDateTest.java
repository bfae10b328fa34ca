/*
 * Checks that WordpressDate renders a raw post date with the PHP-style date format stored under
 * date_format in the app's shared preferences. With no stored format, or an empty one, it expects
 * the default "March 5, 2024".
 */
package com.zalverel.object;

import com.zalverel.application.BaseApplication;
import com.zalverel.utils.SettingsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WordpressDateTest {

	/**
	 * Each call stores its format first, replacing the one before, and then parses, so every
	 * expectation below depends only on its own format string.
	 */
	private static String format(String dateFormat, String date) {
		BaseApplication.getInstance().getSharedPreferences(SettingsUtils.PREFERENCES, 0).edit()
				.putString("date_format", dateFormat).commit();
		return WordpressDate.getInstance().parse(Post.getDateFromRawValue(date));
	}

	@Test
	public void formatsWithTheSiteDateFormatOrTheDefault() {
		assertEquals("March 5, 2024", WordpressDate.getInstance().parse(Post.getDateFromRawValue("2024-03-05 00:07:09")));
		assertEquals("March 5, 2024", format("", "2024-03-05 00:07:09"));
		// 00:07:09 renders as 12 for g (12-hour, unpadded) and am for a; S appends the day's
		// ordinal suffix to j.
		assertEquals("05/03/24 12:07:09 am, 5th", format("d/m/y g:i:s a, jS", "2024-03-05 00:07:09"));
		// Noon gives 12 for g, h and H alike, and PM for A.
		assertEquals("Fri 22nd 12 12 12 PM", format("D jS g h H A", "2024-03-22 12:00:00"));
		assertEquals("1st 2nd 3rd 11th 23rd", format("jS", "2024-03-01 09:00:00") + " " + format("jS", "2024-03-02 09:00:00")
				+ " " + format("jS", "2024-03-03 09:00:00") + " " + format("jS", "2024-03-11 09:00:00")
				+ " " + format("jS", "2024-03-23 09:00:00"));
	}
}
