/*
 * Drives MainActivity's enter button under Robolectric against a local FakeVendor that answers the
 * domain and release services, then checks what the user sees: toasts, status cards, retry and
 * update dialogs, and the start of WebViewActivity. Each test sets only the answers it needs
 * before entering, and a path with no answer returns status 500, which exercises the failure
 * fallbacks. Waits go through FakeVendor.idleUntil because the service calls run on a background
 * thread and report through the main looper.
 */
package com.miridex.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.miridex.erp.domain.DomainDecisionCache;
import com.miridex.erp.domain.DomainVerificationResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Entering a server: the domain check, its decisions and fallbacks, then the release check. */
@RunWith(RobolectricTestRunner.class)
public class EnterServerTest {

    /**
     * These paths match the ones the clients post to and are the keys of FakeVendor's requests
     * map.
     */
    private static final String VERIFY = "/domain/verify";
    private static final String RELEASE = "/release/check";
    private static final String HOST = "erp.example.com";

    private FakeVendor vendor;
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Created before the activity so that miridex.api already points at the local server for
        // any request the activity makes.
        vendor = new FakeVendor();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The preferences file where the assertions look for server_url and
        // domain_installation_id.
        prefs = activity.getSharedPreferences("miridex_prefs", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        vendor.close();
    }

    /**
     * Types the address and clicks enter as a user would; any service call it starts finishes only
     * once the main looper is run.
     */
    private void enter(String address) {
        ((EditText) activity.findViewById(R.id.etUrl)).setText(address);
        activity.findViewById(R.id.btnEnter).performClick();
    }

    /** Begins behind the licence check: an allowed decision of the given age is already cached. */
    private void allow(long age) {
        // An age of 0 makes a fresh entry, while OFFLINE_GRACE_MS plus one minute makes
        // getWithinOfflineGrace return null for it.
        new DomainDecisionCache(activity).save(
                new DomainVerificationResult(HOST, "allowed", "", System.currentTimeMillis() - age));
    }

    /**
     * Clears the active network and returns the old one, so a test can restore it, as the retry
     * test does.
     */
    private NetworkInfo goOffline() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return network;
    }

    /**
     * Waits until the latest dialog differs from previous; passing the last dialog seen, or null
     * for none, lets a test wait for the next one.
     */
    private Dialog awaitDialog(Dialog previous) throws InterruptedException {
        FakeVendor.idleUntil(() -> ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    private void assertServerOpened() throws InterruptedException {
        FakeVendor.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so a later check sees only activities
        // started after this one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://" + HOST, intent.getStringExtra("url"));
        assertEquals("https://" + HOST, prefs.getString("server_url", null));
    }

    /**
     * Reads the status card's title, its message and the colour of the accent strip's
     * ColorDrawable, which setBackgroundColor produces.
     */
    private static void assertStatus(Dialog dialog, String title, String message, int accent) {
        assertEquals(title, ((TextView) dialog.findViewById(R.id.statusTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.statusMessage)).getText().toString());
        assertEquals(dialog.getContext().getColor(accent),
                ((ColorDrawable) dialog.findViewById(R.id.statusAccent).getBackground()).getColor());
    }

    /**
     * Reads the standard AlertDialog message view, which the retry and update dialogs use.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void enterSendsTheLowerCasedHostToTheDomainService() throws Exception {
        // Blank input and a bare scheme carry no host, so each shows err_url and no request
        // reaches the vendor.
        for (String hostless : new String[] {"  ", "https://"}) {
            enter(hostless);
            assertEquals(activity.getString(R.string.err_url), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(vendor.requests.isEmpty());

        vendor.answer(VERIFY, "{\"decision\":\"pending\"}");
        enter("Example.COM/x");
        Button enter = activity.findViewById(R.id.btnEnter);
        // While the check runs, the button is disabled and reads domain_checking; its re-enabling
        // is the sign the check is over.
        assertFalse(enter.isEnabled());
        assertEquals(activity.getString(R.string.domain_checking), enter.getText().toString());
        FakeVendor.idleUntil(enter::isEnabled);
        JSONObject request = new JSONObject(vendor.requests.get(VERIFY));
        // The path and the mixed case are dropped, so only "example.com" is sent.
        assertEquals("example.com", request.getString("host"));
        assertEquals(prefs.getString("domain_installation_id", null), request.getString("installation_id"));
        // The build's version name is 1.0, and the first-run language is Arabic.
        assertEquals("1.0", request.getString("app_version"));
        assertEquals("ar", request.getString("language"));
    }

    @Test
    public void blockedAndPendingDecisionsShowTheirStatusAndDropTheSavedAddress() throws Exception {
        // A saved address for the host lets the test see that a blocked answer removes it.
        prefs.edit().putString("server_url", "https://" + HOST).commit();
        vendor.answer(VERIFY, "{\"host\":\"" + HOST + "\",\"decision\":\"blocked\",\"reason\":\"Licence withdrawn\"}");
        enter(HOST);
        Dialog blocked = awaitDialog(null);
        // The blocked card shows the service's own reason in orange, and the blocked decision is
        // still cached.
        assertStatus(blocked, activity.getString(R.string.domain_blocked_title), "Licence withdrawn", R.color.miridex_orange);
        assertFalse(prefs.contains("server_url"));
        assertEquals("blocked", new DomainDecisionCache(activity).getWithinOfflineGrace(HOST).decision);

        vendor.answer(VERIFY, "{\"decision\":\"pending\"}");
        // A pending answer for another host shows the cyan card with the fixed pending text;
        // passing blocked makes the wait skip the first card.
        enter("other.example.com");
        assertStatus(awaitDialog(blocked), activity.getString(R.string.domain_pending_title),
                activity.getString(R.string.domain_pending_message), R.color.miridex_cyan);
    }

    @Test
    public void offlineAFreshCachedDecisionOpensTheServer() throws Exception {
        // A decision younger than the grace window opens the server offline with a toast, and
        // neither service is called.
        allow(0);
        goOffline();
        enter(HOST);
        assertEquals(activity.getString(R.string.domain_using_offline_cache), ShadowToast.getTextOfLatestToast());
        assertServerOpened();
        assertTrue(vendor.requests.isEmpty());
    }

    @Test
    public void offlineAStaleDecisionGivesARetryThatChecksAgain() throws Exception {
        // One minute past the 72-hour window the cached decision no longer counts, so offline
        // there is nothing to go on.
        allow(DomainDecisionCache.OFFLINE_GRACE_MS + 60_000);
        NetworkInfo network = goOffline();
        enter(HOST);
        AlertDialog retry = (AlertDialog) awaitDialog(null);
        assertEquals(activity.getString(R.string.domain_no_offline_decision), message(retry));
        assertTrue(vendor.requests.isEmpty());

        // With the network back, the retry button starts a new domain check, seen as the request
        // reaching the local server.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FakeVendor.idleUntil(() -> vendor.requests.containsKey(VERIFY));
    }

    @Test
    public void failedDomainAndReleaseCallsStillOpenTheServerFromAFreshDecision() throws Exception {
        // No answers are set, so both services return 500; the fresh cached allowance still opens
        // the server after both calls were tried.
        allow(0);
        enter(HOST);
        assertServerOpened();
        assertTrue(vendor.requests.containsKey(VERIFY) && vendor.requests.containsKey(RELEASE));
    }

    @Test
    public void noUpdateOpensTheServer() throws Exception {
        allow(0);
        vendor.answer(RELEASE, "{\"update_available\":false}");
        enter(HOST);
        assertServerOpened();
        JSONObject request = new JSONObject(vendor.requests.get(RELEASE));
        // The release request carries the build's version code 1 and version name 1.0.
        assertEquals(1, request.getInt("version_code"));
        assertEquals("1.0", request.getString("version_name"));
    }

    /**
     * Sets a release answer offering 1.1 and enters; the domain call still fails, so each entry
     * rests on the cached allowance.
     */
    private AlertDialog awaitUpdateDialog(boolean required, Dialog previous) throws Exception {
        vendor.answer(RELEASE, "{\"update_available\":true,\"required\":" + required + ",\"version_name\":\"1.1\","
                + "\"title\":\"New version\",\"notes\":\"Fixes\",\"store_url\":\"https://vendor.example/app\"}");
        enter(HOST);
        AlertDialog dialog = (AlertDialog) awaitDialog(previous);
        // The message is the update_version text for 1.1, a blank line, then the notes.
        assertEquals(activity.getString(R.string.update_version, "1.1") + "\n\nFixes", message(dialog));
        return dialog;
    }

    @Test
    public void optionalUpdateOffersUpdateNowAndLater() throws Exception {
        allow(0);
        AlertDialog update = awaitUpdateDialog(false, null);
        // Update now opens store_url through a view intent.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FakeVendor.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://vendor.example/app"), store.getData());

        // A second entry brings a new dialog, and Later goes on to the server.
        awaitUpdateDialog(false, update).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertServerOpened();
    }

    @Test
    public void requiredUpdateHasNoLaterAndCannotBeDismissed() throws Exception {
        allow(0);
        AlertDialog update = awaitUpdateDialog(true, null);
        // A required update hides Later, cannot be cancelled and starts no activity.
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }
}
