/*
 * Sends app events to several analytics services through one shared instance. The setup methods
 * give it a Google Analytics tracker, a Facebook logger, a Quantcast session and a comScore
 * publisher client, and the track methods then send each event to all of them. Google Analytics
 * and Facebook events are dropped until their setup method has stored a tracker, while Quantcast
 * and comScore calls are made with no such check. trackPostOpen chooses which event family to send
 * from the category slug.
 */
package com.zalverel.tools;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.Config;
import com.zalverel.object.Post;
import com.quantcast.measurement.service.QuantcastClient;

import java.util.HashMap;

public class EventsTracker {

    /**
     * Created when the class loads, so BaseApplication.getInstance() must already return the
     * application then, for the context field below.
     */
    private static EventsTracker sharedTracker = new EventsTracker();
    private String ga_id = null;
    private Tracker tracker = null;
    private AppEventsLogger facebookTracker = null;
    /**
     * Holds the application context, so the singleton keeps no activity alive.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
	private Resources resources = context.getResources();
	
    private EventsTracker() {
        // this is singleton class
    }

    public static EventsTracker getTracker() {
        if (sharedTracker == null) {
            sharedTracker = new EventsTracker();
        }
        return sharedTracker;
    }

    public void setAnalyticsId(String ga_id) {
        // Any exception is logged to Crashlytics and leaves tracker as it was, so Google Analytics
        // events stay dropped if it was null.
        try {
            tracker = ((BaseApplication) context.getApplicationContext()).getTracker(
                    BaseApplication.TrackerName.APP_TRACKER, ga_id);
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    public void setFacebookId(String facebook_id) {
        facebookTracker = AppEventsLogger.newLogger(this.context, facebook_id);
    }

    public void setQuantcastKey(String quantcast_key) {
       // Starts Quantcast against the application instance, then turns on secure connections and
       // logging for it.
       QuantcastClient.startQuantcast(BaseApplication.getInstance(), quantcast_key, null, null);
       QuantcastClient.setUsingSecureConnections(true);
       QuantcastClient.enableLogging(true);
    }

    //Pass publisherSecret string and publisherId string

    public void setComScoreAnalytics(String publisherId, String publisherSecret) {
        PublisherConfiguration myPublisherConfig = new PublisherConfiguration.Builder()
                .publisherSecret(publisherSecret)
                .publisherId(publisherId)
                .build();
        Analytics.getConfiguration().addClient(myPublisherConfig);
        // Analytics is started with the Facebook SDK's application context, so this relies on that
        // SDK having its context set.
        Analytics.start(FacebookSdk.getApplicationContext());
    }

    public void trackEvent(String category, String action, String label) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
            Log.d("events_tracker", category + " (" + action + ")");
        }
    }

    /**
     * what becomes the single parameter key and value becomes its value; with a null key, the
     * event is logged without parameters.
     */
    private void trackFacebookEvent(String event, String what, String value) {
        if (facebookTracker != null) {
            if (what != null) {
                Bundle obj = new Bundle();
                obj.putSerializable(what, value);
                facebookTracker.logEvent(event, obj);
            } else {
                facebookTracker.logEvent(event);
            }
        }
    }

    private void trackQuantcastEvent(String event) {
        QuantcastClient.logEvent(event);
    }

    private void trackComScoreEvent(String event) {
        // comScore receives only the event name, under the ns_category label; the action and label
        // sent to the other services are not passed on.
        String categoryLabel = "ns_category";
        HashMap<String, String> labels = new HashMap<String, String>();
        labels.put(categoryLabel, event);
        Analytics.notifyViewEvent(labels);
    }

    /**
     * post must be non-null whenever the GA tracker is set or catSlug is null, since its url and
     * title are read then; the post URL also serves as the GA screen name.
     */
    public void trackPostOpen(final Post post, String title, String catSlug) {
        if (tracker != null) {
            trackScreenView(post.url);
            trackEvent("article", title, post.url);
            Log.d("events_tracker", "article: " + post.url);
        }

        // Example: a slug "sports" sends list_category events labelled "sports", a null slug sends
        // post events labelled with the post title, and Config.ALL_POSTS goes to trackAllPosts.
        if (catSlug == null) {
            trackEvent("post", "post", post.title);
            trackFacebookEvent("post", "post", post.title);
            trackQuantcastEvent("post");
            trackComScoreEvent("post");
        } else if (!catSlug.equals(Config.ALL_POSTS)) {
            trackEvent("list_category", "actionName", catSlug);
            trackFacebookEvent("list_category", "actionName", catSlug);
            trackQuantcastEvent("list_category");
            trackComScoreEvent("list_category");
        } else {
            trackAllPosts();
        }
    }

    public void trackPageOpen(String pageName) {
    	trackEvent("page", "page", pageName);
    	trackFacebookEvent("page", "page", pageName);
    	trackQuantcastEvent("page");
    	trackComScoreEvent("page");
    }

    public void trackAllPosts() {
    	trackEvent("list_all", "all articles", "");
    	trackFacebookEvent("list_all", "actionName", "all_articles");
    	trackQuantcastEvent("list_all");
    	trackComScoreEvent("list_all");
    }

    public void trackSearch(String val) {
    	trackEvent("search", val, "");
    	trackFacebookEvent("search", "searchTerm", val);
    	trackQuantcastEvent("search");
    	trackComScoreEvent("search");
    }

    public void trackFavorite(String mode, String url) {
    	trackEvent("favorite", mode, url);
    	trackFacebookEvent("favorite", mode, url);
    	trackQuantcastEvent("favorite");
    	trackComScoreEvent("favorite");
    }

    public void trackShare(String mode, String url) {
    	trackEvent("sharing", mode, url);
    	// Facebook always gets the URL under the key "email", whatever mode is.
    	trackFacebookEvent("sharing", "email", url);
    	trackQuantcastEvent("sharing");
    	trackComScoreEvent("sharing");
    }

    public void trackScreenView(String screenName) {
        if (tracker != null) {

            // The screen name stays set on the GA tracker, so later hits from it carry this name
            // too.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

        }
    }

}
