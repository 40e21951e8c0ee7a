// Stand-in for the tenant module's tenant service, which the caller implements and hands in.
package org.zenritec.tenant.service;

import org.zenritec.tenant.model.entity.TenantryEntity;

public interface TenantryService<TE extends TenantryEntity> {

    TE getByTenantId(String tenantId);
}
