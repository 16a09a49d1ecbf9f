/*
 * Checks MainActivity's screen with no service calls: the first-run language and layout direction,
 * the language toggle, forgetting the saved server, the links to the vendor's site and support
 * mail, and the notification setup. Robolectric resets app state between tests, so each test
 * starts as a first run unless it writes to miridex_prefs itself.
 */
package com.miridex.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.miridex.erp.domain.DomainDecisionCache;
import com.miridex.erp.domain.DomainVerificationResult;
import com.miridex.erp.notifications.FirebaseNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Taken from the application, not an activity, so a test can write server_url before it builds
     * the activity.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("miridex_prefs", Context.MODE_PRIVATE);

    /**
     * Checks the parts that change with the language: layout direction, the enter label, and the
     * drawable resources the logo and footer were loaded from.
     */
    private static void assertScreen(MainActivity activity, int direction, String enter, int logo, int footer) {
        assertEquals(direction, activity.getWindow().getDecorView().getLayoutDirection());
        assertEquals(enter, ((TextView) activity.findViewById(R.id.btnEnter)).getText().toString());
        assertEquals(logo, shadowOf(((ImageView) activity.findViewById(R.id.ivLogo)).getDrawable()).getCreatedFromResId());
        assertEquals(footer, shadowOf(((ImageView) activity.findViewById(R.id.ivFooter)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void firstRunIsArabicRightToLeft() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no saved language, the screen is Arabic and right to left; with no saved address,
        // the change-server link stays hidden.
        assertScreen(activity, View.LAYOUT_DIRECTION_RTL, "دخول", R.drawable.ic_logo_ar, R.drawable.ic_footer_ar);
        assertEquals(View.GONE, activity.findViewById(R.id.tvChangeServer).getVisibility());
    }

    @Test
    public void languageToggleRecreatesTheScreenInTheOtherLanguage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tvLang).performClick();
        // Idling runs the work the toggle posted before the screen is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en", prefs.getString("language", null));
        assertScreen(controller.get(), View.LAYOUT_DIRECTION_LTR, "Enter", R.drawable.ic_logo_en, R.drawable.ic_footer_en);
    }

    @Test
    public void changeServerForgetsTheSavedAddressAndCachedDecisions() {
        // Written before the activity is built, so at start it finds the address, fills the field
        // and shows the change-server link.
        prefs.edit().putString("server_url", "https://erp.example.com").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DomainDecisionCache cache = new DomainDecisionCache(activity);
        cache.save(new DomainVerificationResult("erp.example.com", "allowed", "", System.currentTimeMillis()));
        TextView etUrl = activity.findViewById(R.id.etUrl);
        View link = activity.findViewById(R.id.tvChangeServer);
        assertEquals("https://erp.example.com", etUrl.getText().toString());
        assertEquals(View.VISIBLE, link.getVisibility());

        // The link empties the field, hides itself and removes both the saved address and the
        // cached decision, as the null lookup shows.
        link.performClick();
        assertEquals("", etUrl.getText().toString());
        assertEquals(View.GONE, link.getVisibility());
        assertNull(prefs.getString("server_url", null));
        assertNull(cache.getWithinOfflineGrace("erp.example.com"));
    }

    @Test
    public void subscribeFooterAndSettingsOpenTheVendorsSiteAndSupportMail() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Subscribe and the footer image each open the vendor's site through a view intent.
        for (int id : new int[] {R.id.btnSubscribe, R.id.ivFooter}) {
            activity.findViewById(id).performClick();
            Intent browser = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(Uri.parse("https://vendor.example"), browser.getData());
        }
        activity.findViewById(R.id.tvSettings).performClick();
        // Settings composes mail through a SENDTO intent to the support address.
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@vendor.example", mail.getDataString());

        // With activity checks on, nothing resolves the mail intent, so the activity shows
        // no_email_app instead of starting it.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.tvSettings).performClick();
        assertEquals(activity.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startSetsUpTheChannelAndSubscribesToTheLanguagesTopicOnly() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NotificationManager notifications = controller.get().getSystemService(NotificationManager.class);
        assertEquals(controller.get().getString(R.string.notification_channel), notifications
                .getNotificationChannel(FirebaseNotificationManager.CHANNEL_ID).getName().toString());
        // On first run, lang_ar is the one subscribed topic.
        assertEquals(Collections.singleton("lang_ar"), FirebaseMessaging.getInstance().getSubscribedTopics());

        controller.get().findViewById(R.id.tvLang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the toggle, lang_en has replaced lang_ar, so exactly one topic remains.
        assertEquals(Collections.singleton("lang_en"), FirebaseMessaging.getInstance().getSubscribedTopics());
    }
}
