/*
 * Header names that auth requests use for department, role, captcha key and code, and user type,
 * plus defaults for user type and tenant id.
 */
package org.zenritec.auth.constants;

import org.zenritec.tenant.model.TenantUserTypeEnum;

public interface AuthTokenConstants {

    String DEPT_HEADER_KEY = "Dept-Id";

    String ROLE_HEADER_KEY = "Role-Id";

    String CAPTCHA_HEADER_KEY = "Captcha-Key";

    String CAPTCHA_HEADER_CODE = "Captcha-Code";

    String USER_TYPE_HEADER_KEY = "User-Type";

    String DEFAULT_USER_TYPE = TenantUserTypeEnum.WEB.getName();

    String DEFAULT_TENANT_ID = "000000";

    String USER_HAS_NO_TENANT = "未获得用户的租户信息";

}
