// Stand-in for the tenant module's user info: the user and its role aliases.
package org.zenritec.tenant.model;

import java.util.List;

import org.zenritec.tenant.model.entity.TenantUserEntity;

public class TenantUserInfo<UE extends TenantUserEntity> {

    private UE user;

    private List<String> roles;

    public UE getUser() {
        return user;
    }

    public void setUser(UE user) {
        this.user = user;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }
}
