package com.miridex.erp.domain;

import android.content.Context;
import android.content.SharedPreferences;

/** The latest domain decision per host, kept so that it can stand in while the service is out of reach. */
public class DomainDecisionCache {

    /** How long a decision may stand in for the service: 72 hours. */
    public static final long OFFLINE_GRACE_MS = 72L * 60 * 60 * 1000;

    private static final String PREFS = "domain_decisions";

    private final SharedPreferences prefs;

    public DomainDecisionCache(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save(DomainVerificationResult result) {
        prefs.edit()
                .putString(result.host + ".decision", result.decision)
                .putString(result.host + ".reason", result.reason)
                .putLong(result.host + ".time", result.decidedAt)
                .apply();
    }

    /** The host's cached decision while it is younger than the offline grace window, else null. */
    public DomainVerificationResult getWithinOfflineGrace(String host) {
        String decision = prefs.getString(host + ".decision", null);
        long time = prefs.getLong(host + ".time", 0);
        if (decision == null || System.currentTimeMillis() - time >= OFFLINE_GRACE_MS) return null;
        return new DomainVerificationResult(host, decision, prefs.getString(host + ".reason", null), time);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
