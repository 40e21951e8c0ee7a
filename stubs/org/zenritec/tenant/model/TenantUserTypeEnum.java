// Stand-in for the tenant module's user types.
package org.zenritec.tenant.model;

public enum TenantUserTypeEnum {

    WEB("web"),

    APP("app"),

    OTHER("other");

    private final String name;

    TenantUserTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
