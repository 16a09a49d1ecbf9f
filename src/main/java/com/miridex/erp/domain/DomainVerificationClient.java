/*
 * Sends a host, with the installation id, app version and language, to the vendor's /domain/verify
 * service and turns the JSON answer into a DomainVerificationResult. The result's host is the one
 * asked about, and its time is the local time the answer arrived.
 */
package com.miridex.erp.domain;

import com.miridex.erp.net.VendorClient;

/** Asks the vendor's domain service whether this app may open a server's host. */
public class DomainVerificationClient extends VendorClient {

    public interface Callback extends VendorClient.Callback<DomainVerificationResult> {
    }

    public void verify(String host, String installationId, String appVersion, String language,
                       Callback callback) {
        // A missing "decision" throws JSONException, which post reports through onFailure; a
        // missing "reason" becomes an empty string.
        post("/domain/verify",
                response -> new DomainVerificationResult(host, response.getString("decision"),
                        response.optString("reason"), System.currentTimeMillis()),
                callback,
                "host", host, "installation_id", installationId,
                "app_version", appVersion, "language", language);
    }
}
