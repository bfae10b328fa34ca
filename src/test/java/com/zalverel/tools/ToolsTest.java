/*
 * Checks two helpers obtained from static getters. EventsTracker sends a page-open event to each
 * tracking backend whose id or key is set. ZalverelDownloadManager passes an image URL to
 * Android's DownloadManager and shows a toast with the outcome. Both checks read side effects
 * through Robolectric shadows: log lines, queued download requests and the latest toast.
 */
package com.zalverel.tools;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.zalverel.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/**
	 * True when any message logged under tag contains text; ShadowLog keeps what android.util.Log
	 * received during the test.
	 */
	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void trackCallReachesEachBackendOnceItsIdsAreSet() {
		shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.INTERNET);
		// Debug mode with APP_EVENTS logging makes the Facebook SDK write each app event to the
		// log, which is how the test sees that this backend was reached.
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		EventsTracker tracker = EventsTracker.getTracker();
		// Every id and key is set before the event, since the test expects a backend to be reached
		// only once its ids are set.
		tracker.setAnalyticsId("UA-0000000-1");
		tracker.setFacebookId("0");
		tracker.setQuantcastKey("local-quantcast-key");
		tracker.setComScoreAnalytics("0000000", "local-comscore-secret");

		tracker.trackPageOpen("about");

		// The four expected lines show the one event arriving as an events_tracker log entry, as a
		// Facebook event with page set to about, as a Quantcast event named page and as a comScore
		// view with category page.
		assertTrue(logged("events_tracker", "page (page)"));
		assertTrue(logged("FacebookSDK.AppEvents", "\"page\":\"about\""));
		assertTrue(logged("QuantcastClient", "logEvent page"));
		assertTrue(logged("comScore", "notifyViewEvent {ns_category=page}"));
	}

	@Test
	public void downloadImageEnqueuesUnderTheLastSegmentAndToastsTheResult() {
		// setup() takes the activity through create, start and resume; the manager then uses it
		// for the download service and the toasts.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ZalverelDownloadManager manager = ZalverelDownloadManager.getDownloadManager();
		manager.setCurrentActivity(activity);

		manager.downloadImage("http://127.0.0.1/img/photo.jpg");

		ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		DownloadManager.Request request = downloads.getRequest(0);
		assertEquals("http://127.0.0.1/img/photo.jpg", shadowOf(request).getUri().toString());
		// The file keeps the URL's last path segment, photo.jpg, under the Download directory.
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/photo.jpg"));

		// The request is marked successful before the completion broadcast for id 0; idling the
		// main looper delivers that broadcast to the manager's receiver, which shows the success
		// toast.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Image downloaded", ShadowToast.getTextOfLatestToast());

		// The same id with a failed status must now give the failure toast, so the outcome is
		// looked up again for every broadcast rather than kept from the first one.
		shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("The image could not be downloaded", ShadowToast.getTextOfLatestToast());
	}
}
