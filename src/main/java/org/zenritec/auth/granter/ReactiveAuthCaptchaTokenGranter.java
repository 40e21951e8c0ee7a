/*
 * Supplies the captcha grant with its token by reading the current reactive request's Dept-Id,
 * Role-Id, Captcha-Key and Captcha-Code headers. All checking is left to the inherited grant.
 */
package org.zenritec.auth.granter;

import org.springframework.http.server.reactive.ServerHttpRequest;
import org.zenritec.auth.constants.AuthTokenConstants;
import org.zenritec.commons.util.web.ReactiveRequests;
import org.zenritec.redis.RedisDataOperation;
import org.zenritec.tenant.model.TenantUserInfo;
import org.zenritec.tenant.model.entity.TenantRoleEntity;
import org.zenritec.tenant.model.entity.TenantUserEntity;
import org.zenritec.tenant.model.entity.TenantUserExcelEntity;
import org.zenritec.tenant.model.entity.TenantUserOauthEntity;
import org.zenritec.tenant.model.entity.TenantryEntity;
import org.zenritec.tenant.model.vo.SwaggerTenantRoleViewVO;
import org.zenritec.tenant.model.vo.TenantUserViewVO;
import org.zenritec.tenant.service.TenantRoleService;
import org.zenritec.tenant.service.TenantUserService;
import org.zenritec.tenant.service.TenantryService;

public class ReactiveAuthCaptchaTokenGranter<RE extends TenantRoleEntity, RV extends SwaggerTenantRoleViewVO<RV>, UE extends TenantUserEntity
        , UEE extends TenantUserExcelEntity, UEI extends TenantUserInfo<UE>, UEOU extends TenantUserOauthEntity, UV extends TenantUserViewVO,
        TE extends TenantryEntity> extends AbstractAuthCaptchaTokenGranter<RE, RV, UE, UEE, UEI, UEOU, UV, TE> {

    public ReactiveAuthCaptchaTokenGranter(TenantUserService<UE, UEE, UEI, UEOU, UV> userService,
                                           TenantRoleService<RE, RV> roleService,
                                           TenantryService<TE> tenantService,
                                           RedisDataOperation redisDataOperation) {
        super(userService, roleService, tenantService, redisDataOperation);
    }


    @Override
    protected AuthCaptchaToken obtainToken() {
        // When ReactiveRequests gives no current request, returning null makes grant return null
        // without checking anything.
        ServerHttpRequest request = ReactiveRequests.getCurrentHttpRequest();
        if (null == request) {
            return null;
        }
        // getFirst takes only the first value of each header and yields null for an absent one, so
        // dept, role, key or code may be null.
        String headerDept = request.getHeaders().getFirst(AuthTokenConstants.DEPT_HEADER_KEY);
        String headerRole = request.getHeaders().getFirst(AuthTokenConstants.ROLE_HEADER_KEY);
        String key = request.getHeaders().getFirst(AuthTokenConstants.CAPTCHA_HEADER_KEY);
        String code = request.getHeaders().getFirst(AuthTokenConstants.CAPTCHA_HEADER_CODE);
        // A missing captcha code reaches grant as null and fails its captcha check, while a null
        // dept or role just skips narrowing.
        return new AuthCaptchaToken(headerDept, headerRole, key, code);
    }
}
