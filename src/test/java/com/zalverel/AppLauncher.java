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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import stub.WordPressApiStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, which is its host here, and does the host's part: the stub
 * WordPress API on the port of Config.API_URL (its data file from -Dstub.data), then the launcher
 * activity; it lets the tasks run and prints what the list shows.
 * Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		WordPressApiStub stub = new WordPressApiStub(URI.create(Config.API_URL).getPort(),
				System.getProperty("stub.data", WordPressApiStub.DATA));
		shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.INTERNET);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		RecyclerView list = activity.findViewById(R.id.recycler);
		System.out.println("The list shows " + list.getAdapter().getItemCount() + " posts:");
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println(((TextView) row.findViewById(R.id.post_title)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.post_date)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.post_time_ago)).getText());
		}
		stub.stop();
	}
}
