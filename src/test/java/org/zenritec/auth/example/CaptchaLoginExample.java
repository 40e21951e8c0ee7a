/*
 * Runs one captcha login against Redis on localhost with a tenant, a user and a role table kept in
 * memory, and lends these pieces to the granter tests. serveRequest must run before each grant: it
 * stores the expected captcha and sets the current request, whose headers carry the captcha key,
 * the answered code and the wanted dept and role. The granter then reads tenant id, username,
 * password and user type from parameter, and looks up tenant, user and role aliases through
 * tenants, Users and ROLES.
 */
package org.zenritec.auth.example;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.mock.http.server.reactive.MockServerHttpRequest;
import org.zenritec.auth.constants.AuthTokenConstants;
import org.zenritec.auth.granter.ReactiveAuthCaptchaTokenGranter;
import org.zenritec.auth.provider.AuthTokenParameter;
import org.zenritec.commons.util.web.ReactiveRequests;
import org.zenritec.core.service.exception.ServiceException;
import org.zenritec.redis.RedisDataOperation;
import org.zenritec.sdk.toolkit.util.crypto.DigestUtil;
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

import redis.clients.jedis.JedisPooled;

/**
 * A captcha login, doing the caller's part with one tenant and one user in memory:
 * {@code mvn -B -q test-compile exec:java -Dexec.args="USERNAME PASSWORD CAPTCHA_CODE"} (defaults: admin admin 7G3K).
 */
public class CaptchaLoginExample {

    /**
     * Where the expected captcha is stored; it ends in example, the captcha key that serveRequest
     * sends in its header.
     */
    public static final String CAPTCHA_KEY = "zodiac:auth::zodiac:captcha:example";

    /**
     * Maps comma-separated role ids to aliases: "21,22" gives [administrator, auditor], and an
     * unknown id gives a null entry; in the tests only the requested role 22 arrives, giving
     * [auditor].
     */
    public static final TenantRoleService<TenantRoleEntity, RoleView> ROLES =
            roleIds -> Arrays.stream(roleIds.split(",")).map(Map.of("21", "administrator", "22", "auditor")::get).toList();

    public static void main(String[] args) {
        try (JedisPooled jedis = new JedisPooled("localhost", 6379)) {
            RedisDataOperation redis = new RedisDataOperation(jedis);
            // The third argument is the code that answers the captcha; 7G3K matches what
            // serveRequest stores.
            serveRequest(redis, args.length > 2 ? args[2] : "7G3K");
            TenantUserInfo<TenantUserEntity> info = new ReactiveAuthCaptchaTokenGranter<>(new Users(), ROLES,
                    tenants(LocalDateTime.now().plusYears(1)), redis).grant(parameter(args.length > 0 ? args[0] : "admin",
                    args.length > 1 ? args[1] : "admin", AuthTokenConstants.DEFAULT_USER_TYPE));
            // Null means no user matched, for instance a wrong password or user type; a wrong
            // captcha arrives as a ServiceException instead.
            System.out.println(null == info ? "No user matched." : "Granted: dept " + info.getUser().getDeptId()
                    + ", role " + info.getUser().getRoleId() + ", role aliases " + info.getRoles());
        } catch (ServiceException e) {
            System.out.println("Refused: " + e.getMessage());
        }
    }

    /** Stores the captcha 7G3K as the captcha endpoint would, and serves a login request that answers it with code. */
    public static void serveRequest(RedisDataOperation redis, String code) {
        // setEx replaces any earlier captcha and restarts its five-minute life, so every call
        // gives a fresh captcha for the next grant.
        redis.setEx(CAPTCHA_KEY, "7G3K", Duration.ofMinutes(5));
        // The granter reads captcha key, code, dept and role from these headers; dept 12 and role
        // 22 each pick one of the user's two.
        ReactiveRequests.setCurrentHttpRequest(MockServerHttpRequest.post("/oauth/token")
                .header(AuthTokenConstants.CAPTCHA_HEADER_KEY, "example")
                .header(AuthTokenConstants.CAPTCHA_HEADER_CODE, code)
                .header(AuthTokenConstants.DEPT_HEADER_KEY, "12")
                .header(AuthTokenConstants.ROLE_HEADER_KEY, "22").build());
    }

    public static AuthTokenParameter parameter(String username, String password, String userType) {
        AuthTokenParameter parameter = new AuthTokenParameter();
        parameter.getArgs().put("tenantId", AuthTokenConstants.DEFAULT_TENANT_ID);
        parameter.getArgs().put("username", username);
        parameter.getArgs().put("password", password);
        parameter.getArgs().put("userType", userType);
        return parameter;
    }

    public static TenantryService<TenantryEntity> tenants(LocalDateTime expireTime) {
        TenantryEntity tenant = new TenantryEntity();
        tenant.setExpireTime(expireTime);
        // Any other tenant id gets null; every call shares this one tenant, and a null expireTime
        // means it never expires.
        return tenantId -> AuthTokenConstants.DEFAULT_TENANT_ID.equals(tenantId) ? tenant : null;
    }

    public static class RoleView extends SwaggerTenantRoleViewVO<RoleView> {
    }

    /** One user, admin, stored with the hash of its password, in depts 11 and 12 and roles 21 and 22. */
    public static class Users implements TenantUserService<TenantUserEntity, TenantUserExcelEntity,
            TenantUserInfo<TenantUserEntity>, TenantUserOauthEntity, TenantUserViewVO> {

        /**
         * Public and mutable so that a test can switch which user type matches.
         */
        public TenantUserTypeEnum userType = TenantUserTypeEnum.WEB;

        /**
         * The granter hashes the typed password before looking up the user, so typing admin
         * matches this value.
         */
        private final String hashedPassword = DigestUtil.hex("admin");

        @Override
        public TenantUserInfo<TenantUserEntity> userInfo(String tenantId, String account, String password, TenantUserTypeEnum type) {
            // The tenant id is ignored; account, hashed password and user type must all match, or
            // the result is null.
            if (!"admin".equals(account) || !hashedPassword.equals(password) || userType != type) {
                return null;
            }
            TenantUserEntity user = new TenantUserEntity();
            // Comma-separated ids; a login narrows them to the requested dept and role.
            user.setDeptId("11,12");
            user.setRoleId("21,22");
            TenantUserInfo<TenantUserEntity> info = new TenantUserInfo<>();
            info.setUser(user);
            return info;
        }

        /** No OAuth account is bound here. */
        @Override
        public TenantUserInfo<TenantUserEntity> userInfo(TenantUserOauthEntity userOauth) {
            return null;
        }
    }
}
