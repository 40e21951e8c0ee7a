/*
 * Checks a captcha and then resolves the tenant user for a username and password login. grant
 * takes dept, role, captcha key and captcha code from obtainToken, which subclasses fill from the
 * current request. It consumes the stored captcha from Redis before doing anything else. It then
 * checks a per-tenant, per-username failure counter and looks the user up with a hex-digested
 * password. A miss bumps the counter, and a hit is narrowed to the requested department and role
 * only when the user already holds them.
 */
package org.zenritec.auth.granter;

import java.time.Duration;
import java.util.List;

import org.zenritec.auth.constants.AuthCacheNames;
import org.zenritec.auth.provider.AuthTokenGranter;
import org.zenritec.auth.provider.AuthTokenParameter;
import org.zenritec.auth.util.AuthTokenUtil;
import org.zenritec.commons.util.Func;
import org.zenritec.core.service.exception.ServiceException;
import org.zenritec.redis.RedisDataOperation;
import org.zenritec.sdk.toolkit.util.crypto.DigestUtil;
import org.zenritec.sdk.toolkit.util.lang.StrUtil;
import org.zenritec.security.auth.SecurityAuthGranterType;
import org.zenritec.tenant.model.TenantUserInfo;
import org.zenritec.tenant.model.TenantUserTypeEnum;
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

public abstract class AbstractAuthCaptchaTokenGranter<RE extends TenantRoleEntity, RV extends SwaggerTenantRoleViewVO<RV>, UE extends TenantUserEntity
        , UEE extends TenantUserExcelEntity, UEI extends TenantUserInfo<UE>, UEOU extends TenantUserOauthEntity, UV extends TenantUserViewVO,
        TE extends TenantryEntity> implements AuthTokenGranter<UE> {


    public static final String GRANT_TYPE = SecurityAuthGranterType.CAPTCHA.getType();

    /**
     * This is the lockout threshold: the counter starts at 0 and grows by one per failed lookup,
     * so after five failures the stored 5 makes the next attempt throw before any lookup.
     */
    public static final Integer FAIL_COUNT = 5;


    private final TenantUserService<UE, UEE, UEI, UEOU, UV> userService;

    private final TenantRoleService<RE, RV> roleService;

    private final TenantryService<TE> tenantService;

    private final RedisDataOperation redisDataOperation;


    public AbstractAuthCaptchaTokenGranter(TenantUserService<UE, UEE, UEI, UEOU, UV> userService,
                                           TenantRoleService<RE, RV> roleService,
                                           TenantryService<TE> tenantService,
                                           RedisDataOperation redisDataOperation) {
        this.userService = userService;
        this.roleService = roleService;
        this.tenantService = tenantService;
        this.redisDataOperation = redisDataOperation;
    }


    @Override
    public TenantUserInfo<UE> grant(AuthTokenParameter tokenParameter){

        AuthCaptchaToken captchaTokenInfo = obtainToken();
        // With no token there is nothing to check, so grant returns null rather than throwing.
        if (null == captchaTokenInfo) {
            return null;
        }

        // getAndDelete makes each stored captcha single use: even a wrong guess removes it, so the
        // client needs a fresh captcha for every attempt.
        String redisCode = (String) redisDataOperation.getAndDelete(
                "zodiac:auth::zodiac:captcha:" + captchaTokenInfo.getCaptchaKey()
        );

        // Case is ignored, so a stored "aB3x" matches a submitted "AB3X"; a request without a
        // captcha code always fails here.
        if (captchaTokenInfo.getCaptchaCode() == null || !StrUtil.equalsIgnoreCase(redisCode, captchaTokenInfo.getCaptchaCode())) {
            throw new ServiceException("验证码不正确。");
        }
        String tenantId = tokenParameter.getArgs().getStr("tenantId");
        String username = tokenParameter.getArgs().getStr("username");
        String password = tokenParameter.getArgs().getStr("password");

        // 获取错误次数
        int count = Func.toInt(
                redisDataOperation.get(AuthCacheNames.tenantKey(tenantId, "zodiac:user::zodiac:fail:", username)),
                0
        );
        // 大于错误次数
        if (count >= FAIL_COUNT) {
            // The counter key combines tenantId and username, and an absent value reads as 0
            // through the fallback passed to Func.toInt.
            throw new ServiceException("登录错误次数过多，请稍后再试。");
        }
        // 获取用户信息
        TenantUserInfo<UE> userInfo = null;
        // A blank username or password skips the lookup, which leaves userInfo null so the attempt
        // still counts as a failure below.
        if (Func.isNoneBlank(username, password)) {
            TE tenant = tenantService.getByTenantId(tenantId);
            if (AuthTokenUtil.judgeTenant(tenant)) {
                throw new ServiceException("租户授权已过期，请联系管理员。");
            }
            // userType must be present, since equals is called on it; any value other than the WEB
            // or APP name is looked up as OTHER.
            String userType = tokenParameter.getArgs().getStr("userType");
            if (userType.equals(TenantUserTypeEnum.WEB.getName())) {
                // The password is hex-digested with DigestUtil before the lookup, so userService
                // receives the digest rather than the plain text.
                userInfo = userService.userInfo(tenantId, username, DigestUtil.hex(password), TenantUserTypeEnum.WEB);
            } else if (userType.equals(TenantUserTypeEnum.APP.getName())) {
                userInfo = userService.userInfo(tenantId, username, DigestUtil.hex(password), TenantUserTypeEnum.APP);
            } else {
                userInfo = userService.userInfo(tenantId, username, DigestUtil.hex(password), TenantUserTypeEnum.OTHER);
            }

        }
        // 判断用户是否存在
        if (userInfo == null || userInfo.getUser() == null) {
            // A miss rewrites the counter as count + 1 and restarts its 30-minute expiry, but
            // grant does not throw: it goes on to return null.
            redisDataOperation.setEx(
                    AuthCacheNames.tenantKey(tenantId, "zodiac:user::zodiac:fail:", username),
                    count + 1, Duration.ofMinutes(30));
        }

        // 设置用户所要登录的部门
        if (Func.isNotEmpty(captchaTokenInfo.getDept()) && userInfo != null && userInfo.getUser() != null && userInfo.getUser().getDeptId().contains(captchaTokenInfo.getDept())) {
            // contains is a substring test on the user's deptId string: deptId "101,205" with a
            // requested "205" narrows the login to department 205.
            userInfo.getUser().setDeptId(captchaTokenInfo.getDept());
        }
        // 设置用户所要登录的角色
        if (Func.isNotEmpty(captchaTokenInfo.getRole()) && userInfo != null && userInfo.getUser() != null && userInfo.getUser().getRoleId().contains(captchaTokenInfo.getRole())) {
            // The requested role's aliases replace the user's roles, and roleId is cut down to
            // that single role.
            List<String> roleAliases = roleService.getRoleAliases(captchaTokenInfo.getRole());
            userInfo.setRoles(roleAliases);
            userInfo.getUser().setRoleId(captchaTokenInfo.getRole());
        }

        return userInfo;
    }


    /**
     * Subclasses supply dept, role, captcha key and code; returning null makes grant return null.
     */
    protected abstract AuthCaptchaToken obtainToken();
}
