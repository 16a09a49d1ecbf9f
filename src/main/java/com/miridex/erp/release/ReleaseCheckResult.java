/*
 * Reads the release service's JSON answer into final fields. Only "update_available" is required,
 * so its absence throws JSONException and post reports a failure.
 */
package com.miridex.erp.release;

import org.json.JSONException;
import org.json.JSONObject;

/** The release service's answer: whether a newer release exists and whether it is required. */
public class ReleaseCheckResult {

    public final boolean updateAvailable;
    public final boolean required;
    public final String versionName;
    public final String title;
    public final String notes;
    public final String storeUrl;

    public ReleaseCheckResult(JSONObject json) throws JSONException {
        updateAvailable = json.getBoolean("update_available");
        // A missing "required" reads as false, and the missing text fields below read as empty
        // strings.
        required = json.optBoolean("required");
        versionName = json.optString("version_name");
        title = json.optString("title");
        notes = json.optString("notes");
        storeUrl = json.optString("store_url");
    }
}
