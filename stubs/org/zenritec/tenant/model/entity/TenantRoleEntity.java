// Stand-in for the tenant module's TenantRoleEntity.
package org.zenritec.tenant.model.entity;

public class TenantRoleEntity {
}
