// Stand-in for the tenant module's role service, which the caller implements and hands in.
package org.zenritec.tenant.service;

import java.util.List;

import org.zenritec.tenant.model.entity.TenantRoleEntity;
import org.zenritec.tenant.model.vo.SwaggerTenantRoleViewVO;

public interface TenantRoleService<RE extends TenantRoleEntity, RV extends SwaggerTenantRoleViewVO<RV>> {

    List<String> getRoleAliases(String roleIds);
}
