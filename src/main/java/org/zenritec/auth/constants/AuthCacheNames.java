/*
 * Builds tenant-scoped cache keys: tenantKey("t1", "fail:", "admin") gives "t1:fail:admin".
 */
package org.zenritec.auth.constants;

public interface AuthCacheNames {

    static String tenantKey(String tenantId, String cacheKey, String value) {
        return tenantId + ":" + cacheKey + value;
    }

}
