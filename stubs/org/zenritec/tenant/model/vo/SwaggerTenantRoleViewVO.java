// Stand-in for the tenant module's SwaggerTenantRoleViewVO.
package org.zenritec.tenant.model.vo;

public class SwaggerTenantRoleViewVO<RV extends SwaggerTenantRoleViewVO<RV>> {
}
