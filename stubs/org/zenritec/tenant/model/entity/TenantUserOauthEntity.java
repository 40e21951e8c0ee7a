// Stand-in for the tenant module's user OAuth binding.
package org.zenritec.tenant.model.entity;

public class TenantUserOauthEntity {

    private String tenantId;

    private String source;

    private String uuid;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
