/*
 * Downloads files through Android's DownloadManager into the current activity's external downloads
 * folder and shows a toast when each one finishes. A shared instance holds the system service and
 * a broadcast receiver registered on the application context, and downloadImage starts both on its
 * first call if needed. setCurrentActivity must run before downloadImage and before a download
 * completes, because the destination folder and the toasts both use that activity.
 */
package com.zalverel.tools;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.ml.vegrecipes.R;
import com.zalverel.application.BaseApplication;

/**
 * Download image and documents path.
 */
public class ZalverelDownloadManager {
    /**
     * Created on demand by getDownloadManager; the public constructor still allows separate
     * instances.
     */
    static ZalverelDownloadManager g_instance;
    DownloadManager downloadManager;
    Activity mCurrentActivity;
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            // The download id comes from the broadcast and is 0 when the extra is missing; the
            // query is filtered to that single id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            // Only success and failure produce a toast; a missing row or any other status shows
            // nothing, and the cursor is closed in each of these cases.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = c.getInt(columnIndex);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    Toast.makeText(mCurrentActivity,mCurrentActivity.getString(R.string.downloaded_simple), Toast.LENGTH_LONG).show();
                } else if (status == DownloadManager.STATUS_FAILED) {
                    Toast.makeText(mCurrentActivity,mCurrentActivity.getString(R.string.not_downloaded), Toast.LENGTH_LONG).show();
                }
            }
            c.close();
        }
    };

    public ZalverelDownloadManager() {
    }

    /**
     * Get instance
     */
    public static ZalverelDownloadManager getDownloadManager() {
        if (g_instance == null) {
            g_instance = new ZalverelDownloadManager();
        }
        return g_instance;
    }

    /**
     * Init Receiver and download manager
     */
    public void startDownloadManager() {
        downloadManager = (DownloadManager) BaseApplication.getInstance().getApplicationContext().
                getSystemService(Context.DOWNLOAD_SERVICE);
        // Registered on the application context, so it outlives activities. Unregistering a
        // receiver that is not registered throws IllegalArgumentException, so each release needs a
        // matching start. It is exported because the download provider, another app, sends the
        // broadcast, and Android 14 requires that a receiver says so.
        BaseApplication.getInstance().getApplicationContext().
                registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                        Context.RECEIVER_EXPORTED);
    }

    /**
     * Release download manager and
     * remove listener
     */
    public void releaseDownloadManager() {
        BaseApplication.getInstance().getApplicationContext().
                unregisterReceiver(downloadReceiver);
    }

    /**
     * Download by url
     */
    public void downloadImage(String url) {
        // downloadManager acts as the started flag, so the receiver is registered on the first
        // download unless startDownloadManager already ran.
        if (downloadManager == null) {
            startDownloadManager();
        }
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.allowScanningByMediaScanner();
        // The file is named after the last URL path segment, so a URL ending in /photos/cat.jpg is
        // saved as cat.jpg in the app's external Download folder.
        request.setDestinationInExternalFilesDir(mCurrentActivity, Environment.DIRECTORY_DOWNLOADS,
                downloadUri.getLastPathSegment());
        // The system notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // enqueue returns at once, and the outcome reaches the receiver above as a broadcast.
        downloadManager.enqueue(request);
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
}
