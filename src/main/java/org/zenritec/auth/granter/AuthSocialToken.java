/*
 * Immutable holder for a social login's tenant id, source, code and state; in the tests a granter
 * looks up the user bound to tenant, source and code, and refuses a state never issued.
 */
package org.zenritec.auth.granter;

public class AuthSocialToken {

    private final String tenantId;

    private final String source;

    private final String code;

    private final String state;

    public AuthSocialToken(String tenantId, String source, String code, String state) {
        this.tenantId = tenantId;
        this.source = source;
        this.code = code;
        this.state = state;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getSource() {
        return source;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
