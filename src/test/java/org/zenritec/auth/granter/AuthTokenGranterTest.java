/*
 * Tests the captcha, password and social granters and the tenant expiry check against Redis on
 * localhost, reusing the example's users, roles, tenants and request setup. removeKeys runs before
 * and after each test and clears the failure counter, the stored captcha and the current request,
 * so no test sees another's state. Captcha tests call serveRequest before every grant, because a
 * successful grant uses the captcha up.
 */
package org.zenritec.auth.granter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.zenritec.auth.example.CaptchaLoginExample.CAPTCHA_KEY;
import static org.zenritec.auth.example.CaptchaLoginExample.ROLES;
import static org.zenritec.auth.example.CaptchaLoginExample.parameter;
import static org.zenritec.auth.example.CaptchaLoginExample.serveRequest;
import static org.zenritec.auth.example.CaptchaLoginExample.tenants;

import java.time.LocalDateTime;
import java.util.List;

import me.zhyd.oauth.config.AuthConfig;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.zenritec.auth.constants.AuthCacheNames;
import org.zenritec.auth.constants.AuthTokenConstants;
import org.zenritec.auth.example.CaptchaLoginExample.Users;
import org.zenritec.auth.provider.AuthTokenGranter;
import org.zenritec.auth.provider.AuthTokenParameter;
import org.zenritec.auth.util.AuthTokenUtil;
import org.zenritec.commons.util.web.ReactiveRequests;
import org.zenritec.core.service.exception.ServiceException;
import org.zenritec.redis.RedisDataOperation;
import org.zenritec.social.config.SecuritySocialInfo;
import org.zenritec.social.util.SecuritySocialUtil;
import org.zenritec.tenant.model.TenantUserInfo;
import org.zenritec.tenant.model.TenantUserTypeEnum;
import org.zenritec.tenant.model.entity.TenantUserEntity;
import org.zenritec.tenant.model.entity.TenantUserOauthEntity;
import org.zenritec.tenant.model.entity.TenantryEntity;

import redis.clients.jedis.JedisPooled;

class AuthTokenGranterTest {

    /**
     * The failure counter of user admin: for tenant t1 it is t1:zodiac:user::zodiac:fail:admin.
     */
    private static final String FAIL_KEY = AuthCacheNames.tenantKey(AuthTokenConstants.DEFAULT_TENANT_ID, "zodiac:user::zodiac:fail:", "admin");

    private final JedisPooled jedis = new JedisPooled("localhost", 6379);

    private final RedisDataOperation redis = new RedisDataOperation(jedis);

    private final Users users = new Users();

    @BeforeEach
    @AfterEach
    void removeKeys() {
        jedis.del(FAIL_KEY, CAPTCHA_KEY);
        ReactiveRequests.setCurrentHttpRequest(null);
    }

    private AuthTokenGranter<TenantUserEntity> captchaGranter(LocalDateTime expireTime) {
        return new ReactiveAuthCaptchaTokenGranter<>(users, ROLES, tenants(expireTime), redis);
    }

    @Test
    void captchaLoginGivesTheRequestedDeptAndRole() {
        // Lower-case 7g3k answers the stored 7G3K, so the code check ignores case.
        serveRequest(redis, "7g3k");
        AuthTokenGranter<TenantUserEntity> granter = captchaGranter(LocalDateTime.now().plusDays(1));
        TenantUserInfo<TenantUserEntity> info = granter.grant(parameter("admin", "admin", "web"));
        // The user holds depts 11,12 and roles 21,22; the headers narrow these to 12 and 22, and
        // ROLES turns 22 into auditor.
        assertEquals("12", info.getUser().getDeptId());
        assertEquals("22", info.getUser().getRoleId());
        assertEquals(List.of("auditor"), info.getRoles());
        // The same request again is refused, because the first grant used the captcha up.
        assertThrows(ServiceException.class, () -> granter.grant(parameter("admin", "admin", "web")));
    }

    @Test
    void captchaLoginRefusals() {
        AuthTokenGranter<TenantUserEntity> granter = captchaGranter(LocalDateTime.now().plusDays(1));
        serveRequest(redis, "0000");
        // A wrong code is refused with an exception and, as the count of 1 below shows, adds no
        // failure.
        assertThrows(ServiceException.class, () -> granter.grant(parameter("admin", "admin", "web")));

        serveRequest(redis, "7G3K");
        // A wrong password is not an exception: grant gives null, and the counter goes from none
        // to 1.
        assertNull(granter.grant(parameter("admin", "wrong", "web")));
        assertEquals("1", jedis.get(FAIL_KEY));

        // At a count of 5, even the right password is refused.
        jedis.set(FAIL_KEY, "5");
        serveRequest(redis, "7G3K");
        assertEquals("登录错误次数过多，请稍后再试。",
                assertThrows(ServiceException.class, () -> granter.grant(parameter("admin", "admin", "web"))).getMessage());

        jedis.del(FAIL_KEY);
        serveRequest(redis, "7G3K");
        // With the counter cleared and the right captcha and password, a tenant that expired
        // yesterday still refuses the login.
        assertEquals("租户授权已过期，请联系管理员。", assertThrows(ServiceException.class,
                () -> captchaGranter(LocalDateTime.now().minusDays(1)).grant(parameter("admin", "admin", "web"))).getMessage());
    }

    @Test
    void passwordLoginPicksTheUserType() {
        // obtainToken gives dept 12 and role 22 directly, so no request headers or captcha are
        // needed, and tenants(null) never expires.
        AuthTokenGranter<TenantUserEntity> granter = new AbstractAuthPasswordTokenGranter<>(users, ROLES, tenants(null), redis) {
            @Override
            protected AuthPasswordToken obtainToken() {
                return new AuthPasswordToken("12", "22");
            }
        };
        for (TenantUserTypeEnum type : TenantUserTypeEnum.values()) {
            users.userType = type;
            // Each user type is asked for by its name, except OTHER, which is asked for as device.
            String userType = type == TenantUserTypeEnum.OTHER ? "device" : type.getName();
            assertEquals("12", granter.grant(parameter("admin", "admin", userType)).getUser().getDeptId());
        }
        // After the loop only OTHER matches, so a web login finds no user and gives null.
        assertNull(granter.grant(parameter("admin", "admin", "web")));
    }

    @Test
    void socialLoginFindsTheBoundUser() {
        SecuritySocialInfo socialInfo = new SecuritySocialInfo();
        socialInfo.getOauth().put("demo", AuthConfig.builder().clientId("id").clientSecret("secret")
                .redirectUri("http://localhost/callback").build());
        TenantUserInfo<TenantUserEntity> bound = new TenantUserInfo<>();
        // One-element arrays let the anonymous classes record the binding they were asked for and
        // read the token set later.
        TenantUserOauthEntity[] asked = new TenantUserOauthEntity[1];
        AuthSocialToken[] token = new AuthSocialToken[1];
        AuthTokenGranter<TenantUserEntity> granter = new AbstractAuthSocialTokenGranter<>(new Users() {
            @Override
            public TenantUserInfo<TenantUserEntity> userInfo(TenantUserOauthEntity userOauth) {
                asked[0] = userOauth;
                return bound;
            }
        }, socialInfo) {
            @Override
            protected AuthSocialToken obtainToken() {
                return token[0];
            }

            @Override
            protected Class<TenantUserOauthEntity> obtainUserOauthType() {
                return TenantUserOauthEntity.class;
            }
        };

        // Issues state-1 through JustAuth, which keeps it in its state cache as the sign-in
        // redirect would; the callback's state is checked against that cache.
        SecuritySocialUtil.getAuthRequest("demo", socialInfo).authorize("state-1");
        token[0] = new AuthSocialToken("000001", "demo", "user-7", "state-1");
        assertSame(bound, granter.grant(new AuthTokenParameter()));
        // The binding looked up carries the token's tenant id and source, and the code as uuid,
        // since the provider returns the code as the user's uuid.
        assertEquals(List.of("000001", "demo", "user-7"), List.of(asked[0].getTenantId(), asked[0].getSource(), asked[0].getUuid()));

        token[0] = new AuthSocialToken("000001", "demo", "user-7", "never-issued");
        // A state that was never issued fails the state check and is refused.
        assertThrows(ServiceException.class, () -> granter.grant(new AuthTokenParameter()));
    }

    @Test
    void judgeTenant() {
        assertEquals(AuthTokenConstants.USER_HAS_NO_TENANT,
                assertThrows(ServiceException.class, () -> AuthTokenUtil.judgeTenant(null)).getMessage());
        assertFalse(AuthTokenUtil.judgeTenant(new TenantryEntity()));
    }
}
