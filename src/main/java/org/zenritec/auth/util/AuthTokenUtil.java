/*
 * Tells whether a tenant's authorisation has run out, and refuses a missing tenant with a
 * ServiceException.
 */
package org.zenritec.auth.util;

import java.time.LocalDateTime;

import org.zenritec.auth.constants.AuthTokenConstants;
import org.zenritec.core.service.exception.ServiceException;
import org.zenritec.tenant.model.entity.TenantryEntity;

public final class AuthTokenUtil {

    private AuthTokenUtil() {
    }

    /** True when the tenant's authorisation has expired. */
    public static boolean judgeTenant(TenantryEntity tenant) {
        if (null == tenant) {
            throw new ServiceException(AuthTokenConstants.USER_HAS_NO_TENANT);
        }
        LocalDateTime expireTime = tenant.getExpireTime();
        // A null expire time means the tenant never expires; isAfter is strict, so a tenant
        // expiring exactly now still counts as valid.
        return null != expireTime && LocalDateTime.now().isAfter(expireTime);
    }
}
