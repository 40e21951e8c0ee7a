// Stand-in for the tenant module's TenantUserViewVO.
package org.zenritec.tenant.model.vo;

public class TenantUserViewVO {
}
