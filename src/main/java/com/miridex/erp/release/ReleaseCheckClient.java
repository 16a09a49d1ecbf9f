package com.miridex.erp.release;

import com.miridex.erp.net.VendorClient;

/** Asks the vendor's release service whether a newer release of the app is out. */
public class ReleaseCheckClient extends VendorClient {

    public interface Callback extends VendorClient.Callback<ReleaseCheckResult> {
    }

    public void check(String installationId, String versionName, int versionCode, String language,
                      Callback callback) {
        post("/release/check", ReleaseCheckResult::new, callback,
                "installation_id", installationId, "version_name", versionName,
                "version_code", versionCode, "language", language);
    }
}
