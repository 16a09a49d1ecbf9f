/*
 * Entry screen that takes a server address, checks its host with a remote verification service
 * and, when the host is allowed, checks for an app release before opening the address in
 * WebViewActivity. The enter button drives a fixed chain: doEnter normalizes the input,
 * verifyAndEnter gets a decision, handleDecision acts on it, checkReleaseThenOpen asks about
 * updates, and openVerifiedServer saves the address and starts the web screen. When the device is
 * offline or verification fails, a decision kept in DomainDecisionCache may be used instead of a
 * live answer. The preferences, the cache and both network clients are shared by these steps, and
 * onDestroy closes both clients.
 */
package com.miridex.erp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.miridex.erp.domain.DomainDecisionCache;
import com.miridex.erp.domain.DomainVerificationClient;
import com.miridex.erp.domain.DomainVerificationResult;
import com.miridex.erp.notifications.FirebaseNotificationManager;
import com.miridex.erp.release.ReleaseCheckClient;
import com.miridex.erp.release.ReleaseCheckResult;
import com.miridex.erp.ui.StatusDialog;

import java.util.Locale;
import java.util.UUID;

/**
 * شاشة الإدخال الرئيسية
 * - إدخال عنوان الخادم
 * - زر دخول → التحقق من النطاق ثم فتح WebView داخل نفس التطبيق
 */
public class MainActivity extends AppCompatActivity {

    private static final String PREFS = "miridex_prefs";
    private static final String KEY_URL = "server_url";
    private static final String KEY_LANG = "language";
    /**
     * Holds a random UUID created once by getInstallationId and sent with both the domain
     * verification and the release check.
     */
    private static final String KEY_INSTALLATION_ID = "domain_installation_id";
    private static final String MIRIDEX_WEBSITE = "https://vendor.example";
    private static final String SUPPORT_EMAIL = "support@vendor.example";

    private EditText etUrl;
    private TextView tvChangeServer;
    private Button btnEnter;

    /**
     * Only "en" selects English images and left-to-right layout; any other stored value gets the
     * Arabic images and right-to-left layout.
     */
    private String currentLanguage;
    private DomainDecisionCache decisionCache;
    private DomainVerificationClient verificationClient;
    private ReleaseCheckClient releaseCheckClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        currentLanguage = prefs.getString(KEY_LANG, "ar");
        // The locale must be applied before setContentView so that the inflated layout picks up
        // strings for the chosen language.
        setLocale(currentLanguage);
        setContentView(R.layout.activity_main);

        getWindow().getDecorView().setLayoutDirection(
                currentLanguage.equals("en") ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);

        decisionCache = new DomainDecisionCache(this);
        verificationClient = new DomainVerificationClient();
        releaseCheckClient = new ReleaseCheckClient();
        FirebaseNotificationManager.initialize(this, currentLanguage);

        etUrl = findViewById(R.id.etUrl);
        tvChangeServer = findViewById(R.id.tvChangeServer);
        TextView tvLang = findViewById(R.id.tvLang);
        TextView tvSettings = findViewById(R.id.tvSettings);
        btnEnter = findViewById(R.id.btnEnter);
        Button btnSubscribe = findViewById(R.id.btnSubscribe);
        ImageView ivLogo = findViewById(R.id.ivLogo);
        ImageView ivFooter = findViewById(R.id.ivFooter);

        if (ivLogo != null) {
            ivLogo.setImageResource(
                    currentLanguage.equals("en") ? R.drawable.ic_logo_en : R.drawable.ic_logo_ar);
        }
        if (ivFooter != null) {
            ivFooter.setImageResource(
                    currentLanguage.equals("en") ? R.drawable.ic_footer_en : R.drawable.ic_footer_ar);
            ivFooter.setOnClickListener(v -> openExternalBrowser(MIRIDEX_WEBSITE));
        }
        // The label shows the language the user would switch to, not the current one.
        if (tvLang != null) tvLang.setText(currentLanguage.equals("en") ? "ع" : "EN");

        // A saved address exists only after an earlier entry passed verification, because
        // openVerifiedServer is the only place that stores it.
        String savedUrl = prefs.getString(KEY_URL, "");
        if (!TextUtils.isEmpty(savedUrl) && etUrl != null) {
            etUrl.setText(savedUrl);
            if (tvChangeServer != null) tvChangeServer.setVisibility(View.VISIBLE);
        }

        if (btnEnter != null) {
            btnEnter.setOnClickListener(v -> doEnter(prefs));
        }
        if (tvChangeServer != null) {
            // Clears the field, the stored address and the cached decisions together, so the next
            // entry has to be verified again.
            tvChangeServer.setOnClickListener(v -> {
                etUrl.setText("");
                tvChangeServer.setVisibility(View.GONE);
                prefs.edit().remove(KEY_URL).apply();
                decisionCache.clear();
            });
        }
        if (btnSubscribe != null) {
            btnSubscribe.setOnClickListener(v -> openExternalBrowser(MIRIDEX_WEBSITE));
        }
        if (tvSettings != null) {
            tvSettings.setOnClickListener(v -> openSupportEmail());
        }
        if (tvLang != null) {
            tvLang.setOnClickListener(v -> {
                // Any value other than "ar" flips to "ar"; recreate() reruns onCreate, which reads
                // the new value from preferences.
                String newLang = currentLanguage.equals("ar") ? "en" : "ar";
                prefs.edit().putString(KEY_LANG, newLang).apply();
                recreate();
            });
        }
    }

    private void doEnter(SharedPreferences prefs) {
        if (etUrl == null) return;
        String url = etUrl.getText().toString().trim();

        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.err_url, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            Toast.makeText(this, R.string.err_url, Toast.LENGTH_SHORT).show();
            return;
        }
        // The host is lowercased with a fixed locale so that cache keys and verification requests
        // do not depend on the default locale, which setLocale changes.
        verifyAndEnter(prefs, url, host.toLowerCase(Locale.US));
    }

    private void verifyAndEnter(SharedPreferences prefs, String url, String host) {
        // With no network there is no request at all: a cached decision that the cache still
        // accepts is used, otherwise the user gets a retry dialog.
        if (!isOnline()) {
            DomainVerificationResult cached = decisionCache.getWithinOfflineGrace(host);
            if (cached != null) {
                Toast.makeText(this, R.string.domain_using_offline_cache, Toast.LENGTH_LONG).show();
                handleDecision(prefs, url, cached);
            } else {
                showVerificationRetry(prefs, url, host, R.string.domain_no_offline_decision);
            }
            return;
        }

        // The button stays disabled while the request is in flight, which blocks duplicate
        // requests; both callbacks enable it again before doing anything else.
        setChecking(true);
        verificationClient.verify(host, getInstallationId(prefs), "1.0", currentLanguage,
                new DomainVerificationClient.Callback() {
                    @Override
                    public void onSuccess(DomainVerificationResult result) {
                        setChecking(false);
                        // The fresh result is saved before it is handled, so later offline or
                        // failed attempts can fall back to it.
                        decisionCache.save(result);
                        handleDecision(prefs, url, result);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        setChecking(false);
                        // A failed request uses the same cache fallback as the offline path, but
                        // shows a different message when nothing is cached.
                        DomainVerificationResult cached = decisionCache.getWithinOfflineGrace(host);
                        if (cached != null) {
                            Toast.makeText(MainActivity.this, R.string.domain_using_offline_cache, Toast.LENGTH_LONG).show();
                            handleDecision(prefs, url, cached);
                        } else {
                            showVerificationRetry(prefs, url, host, R.string.domain_verification_failed);
                        }
                    }
                });
    }

    private void handleDecision(SharedPreferences prefs, String url, DomainVerificationResult result) {
        if (result.isAllowed()) {
            checkReleaseThenOpen(prefs, url);
            return;
        }
        // Any decision that is not allowed removes the stored address, so it is not filled in on
        // the next launch.
        prefs.edit().remove(KEY_URL).apply();
        // A "blocked" decision shows the server's reason, or a default text if the reason is
        // empty; every other non-allowed decision is treated as pending.
        if ("blocked".equals(result.decision)) {
            String reason = TextUtils.isEmpty(result.reason)
                    ? getString(R.string.domain_blocked_message)
                    : result.reason;
            StatusDialog.show(this, getString(R.string.domain_blocked_title),
                    reason, StatusDialog.Type.BLOCKED);
            return;
        }
        showMessage(R.string.domain_pending_title, R.string.domain_pending_message);
    }

    private void openVerifiedServer(SharedPreferences prefs, String url) {
        // The address is stored only here, after both verification and the release check, so the
        // next launch can fill it in.
        prefs.edit().putString(KEY_URL, url).apply();
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.err_server, Toast.LENGTH_LONG).show();
        }
    }

    private void checkReleaseThenOpen(SharedPreferences prefs, String url) {
        // Offline, the release check is skipped; a failed check also opens the server. So the only
        // thing in this check that can stop entry is the update dialog.
        if (!isOnline()) {
            openVerifiedServer(prefs, url);
            return;
        }
        setChecking(true);
        // Sends the same version string as the verification request, together with the
        // installation id and the language.
        releaseCheckClient.check(getInstallationId(prefs), "1.0",
                1, currentLanguage, new ReleaseCheckClient.Callback() {
            @Override
            public void onSuccess(ReleaseCheckResult result) {
                setChecking(false);
                if (!result.updateAvailable) {
                    openVerifiedServer(prefs, url);
                    return;
                }
                showUpdateDialog(prefs, url, result);
            }

            @Override
            public void onFailure(Exception exception) {
                setChecking(false);
                openVerifiedServer(prefs, url);
            }
        });
    }

    private void showUpdateDialog(SharedPreferences prefs, String url, ReleaseCheckResult result) {
        // The message is the formatted version line, a blank line, then the release notes.
        String message = getString(R.string.update_version, result.versionName) + "\n\n" + result.notes;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(result.title)
                .setMessage(message)
                .setPositiveButton(R.string.update_now,
                        (dialog, which) -> openExternalBrowser(result.storeUrl));
        // A required update cannot be dismissed and has no later button, so the only action
        // offered is opening the store link, and openVerifiedServer is never reached from this
        // dialog.
        if (result.required) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton(R.string.update_later,
                    (dialog, which) -> openVerifiedServer(prefs, url));
        }
        builder.show();
    }

    private String getInstallationId(SharedPreferences prefs) {
        // Created lazily on first use and persisted, so later calls and later launches return the
        // same id.
        String id = prefs.getString(KEY_INSTALLATION_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALLATION_ID, id).apply();
        }
        return id;
    }

    private void setChecking(boolean checking) {
        if (btnEnter == null) return;
        btnEnter.setEnabled(!checking);
        // Swaps the button label between the checking text and the normal enter text.
        btnEnter.setText(checking ? R.string.domain_checking : R.string.btn_enter);
    }

    private void showMessage(int titleResId, int messageResId) {
        // The dialog type is PENDING only when the pending title is passed; any other title gives
        // INFO.
        StatusDialog.show(this, getString(titleResId), getString(messageResId),
                titleResId == R.string.domain_pending_title
                        ? StatusDialog.Type.PENDING
                        : StatusDialog.Type.INFO);
    }

    private void showVerificationRetry(SharedPreferences prefs, String url, String host, int messageResId) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.domain_verification_unavailable_title)
                .setMessage(messageResId)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.retry,
                        (dialog, which) -> verifyAndEnter(prefs, url, host))
                .show();
    }

    private void openSupportEmail() {
        try {
            // ACTION_SENDTO with a mailto address limits the choice to email apps; when none is
            // installed a toast is shown, and any other error is ignored.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + SUPPORT_EMAIL));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Example ERP - Support");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_email_app, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {}
    }

    private void openExternalBrowser(String url) {
        // Any failure to start a browser, for example when no app can handle the address, is
        // silently ignored.
        try { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); }
        catch (Exception ignored) {}
    }

    private boolean isOnline() {
        try {
            // Reports offline when the manager is missing or the query throws; otherwise the
            // result depends only on whether the active network is connected.
            ConnectivityManager cm = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                return info != null && info.isConnected();
            }
        } catch (Exception ignored) {}
        return false;
    }

    private void setLocale(String lang) {
        try {
            // Changes both the process default locale and this activity's resource configuration;
            // if anything fails, the previous locale stays.
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration(getResources().getConfiguration());
            config.setLocale(locale);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } catch (Exception ignored) {}
    }

    @Override
    protected void onDestroy() {
        // Both clients are closed before the superclass teardown; each is null-checked in case
        // onCreate did not finish creating it.
        if (verificationClient != null) verificationClient.close();
        if (releaseCheckClient != null) releaseCheckClient.close();
        super.onDestroy();
    }
}
