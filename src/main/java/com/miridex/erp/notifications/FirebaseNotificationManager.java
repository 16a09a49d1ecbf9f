/*
 * Creates the app's notification channel, at default importance, on Android 8.0 and later, then
 * moves the push subscription to the topic "lang_" plus the given language. It may run again on
 * each language change: the channel keeps the same id and the other language's topic is dropped.
 */
package com.miridex.erp.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;
import com.miridex.erp.R;

/** Sets up the app's notification channel and its push-topic subscription for the language. */
public final class FirebaseNotificationManager {

    public static final String CHANNEL_ID = "miridex_notifications";
    private static final String TOPIC_PREFIX = "lang_";

    private FirebaseNotificationManager() {}

    public static void initialize(Context context, String language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel),
                            NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Only the current language's topic stays subscribed.
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // For "en" this drops "lang_ar"; for any other language, such as "ar", it drops "lang_en",
        // so the subscribe below leaves one language topic.
        messaging.unsubscribeFromTopic(TOPIC_PREFIX + ("en".equals(language) ? "ar" : "en"));
        messaging.subscribeToTopic(TOPIC_PREFIX + language);
    }
}
