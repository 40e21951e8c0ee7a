/*
 * Turns login parameters into the granted user info; in the tests, null means no user matched.
 */
package org.zenritec.auth.provider;

import org.zenritec.tenant.model.TenantUserInfo;
import org.zenritec.tenant.model.entity.TenantUserEntity;

public interface AuthTokenGranter<UE extends TenantUserEntity> {

    TenantUserInfo<UE> grant(AuthTokenParameter tokenParameter);

}
