// Stand-in for the tenant module's TenantUserExcelEntity.
package org.zenritec.tenant.model.entity;

public class TenantUserExcelEntity {
}
