// Stand-in for the tenant module's tenant: when its authorisation expires.
package org.zenritec.tenant.model.entity;

import java.time.LocalDateTime;

public class TenantryEntity {

    private LocalDateTime expireTime;

    public LocalDateTime getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(LocalDateTime expireTime) {
        this.expireTime = expireTime;
    }
}
