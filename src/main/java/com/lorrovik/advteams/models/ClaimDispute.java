/*
 * Records one team's challenge against a claim, holding a reason, the creation time and a status.
 * The status starts at PENDING and is the only field that can change.
 */
package com.lorrovik.advteams.models;

public class ClaimDispute {
    private final Team challenger;
    private final TeamClaim disputedClaim;
    private final String reason;
    private final long timestamp;
    private DisputeStatus status;

    public ClaimDispute(Team challenger, TeamClaim disputedClaim, String reason) {
        this.challenger = challenger;
        this.disputedClaim = disputedClaim;
        this.reason = reason;
        // Milliseconds since the epoch at construction.
        this.timestamp = System.currentTimeMillis();
        this.status = DisputeStatus.PENDING;
    }

    public enum DisputeStatus {
        PENDING, RESOLVED, REJECTED, EXPIRED
    }

    // Getters and setters
    public Team getChallenger() { return challenger; }
    public TeamClaim getDisputedClaim() { return disputedClaim; }
    public String getReason() { return reason; }
    public long getTimestamp() { return timestamp; }
    public DisputeStatus getStatus() { return status; }
    /**
     * No transition rules are enforced, so any status can be set at any time.
     */
    public void setStatus(DisputeStatus status) { this.status = status; }
}
