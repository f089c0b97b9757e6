/*
 * Holds one backup entry: its identifiers, creation and update dates, token, verified flag and
 * installation id. The constructor sets all seven fields. Afterwards updatedAt and verified can
 * only be read through getters, while the other five fields stay publicly writable.
 */
package app.core;

import java.util.Date;

public final class BackupRecord {
    public String objectId;
    public String ownerId;
    public Date createdAt;
    private Date updatedAt;
    public String token;
    private boolean verified;
    public String installationId;

    public final Date getCreatedAt() {
        return this.createdAt;
    }

    public final Date getUpdatedAt() {
        return this.updatedAt;
    }

    public final String getToken() {
        return this.token;
    }

    public final boolean isVerified() {
        return this.verified;
    }

    public BackupRecord(String objectId, String ownerId, Date createdAt, Date updatedAt, String token, boolean verified, String installationId) {
        this.objectId = objectId;
        this.ownerId = ownerId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.token = token;
        this.verified = verified;
        this.installationId = installationId;
    }
}
