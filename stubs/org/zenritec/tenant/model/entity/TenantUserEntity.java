// Stand-in for the tenant module's user: dept and role ids, comma-separated.
package org.zenritec.tenant.model.entity;

public class TenantUserEntity {

    private String deptId;

    private String roleId;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
