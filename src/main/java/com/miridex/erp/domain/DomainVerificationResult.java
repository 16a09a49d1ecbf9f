package com.miridex.erp.domain;

/** The domain service's decision for one host: "allowed", "blocked" or "pending". */
public class DomainVerificationResult {

    public final String host;
    public final String decision;
    public final String reason;
    /** When the decision came, in milliseconds since the epoch. */
    public final long decidedAt;

    public DomainVerificationResult(String host, String decision, String reason, long decidedAt) {
        this.host = host;
        this.decision = decision;
        this.reason = reason;
        this.decidedAt = decidedAt;
    }

    public boolean isAllowed() {
        return "allowed".equals(decision);
    }
}
