/*
 * Logs a user in through a third-party OAuth provider and maps the result to a tenant user. grant
 * builds an AuthCallback from the code and state in obtainToken's token and asks the provider's
 * AuthRequest to log in. On success it copies the returned AuthUser into the subclass's oauth
 * entity type, sets source, tenant and uuid, and hands the entity to userService. Any other
 * response throws.
 */
package org.zenritec.auth.granter;

import java.util.Objects;

import me.zhyd.oauth.enums.AuthResponseStatus;
import me.zhyd.oauth.model.AuthCallback;
import me.zhyd.oauth.model.AuthResponse;
import me.zhyd.oauth.model.AuthUser;
import me.zhyd.oauth.request.AuthRequest;

import org.zenritec.auth.provider.AuthTokenGranter;
import org.zenritec.auth.provider.AuthTokenParameter;
import org.zenritec.commons.util.BeanUtil;
import org.zenritec.core.service.exception.ServiceException;
import org.zenritec.security.auth.SecurityAuthGranterType;
import org.zenritec.social.config.SecuritySocialInfo;
import org.zenritec.social.util.SecuritySocialUtil;
import org.zenritec.tenant.model.TenantUserInfo;
import org.zenritec.tenant.model.entity.TenantRoleEntity;
import org.zenritec.tenant.model.entity.TenantUserEntity;
import org.zenritec.tenant.model.entity.TenantUserExcelEntity;
import org.zenritec.tenant.model.entity.TenantUserOauthEntity;
import org.zenritec.tenant.model.entity.TenantryEntity;
import org.zenritec.tenant.model.vo.SwaggerTenantRoleViewVO;
import org.zenritec.tenant.model.vo.TenantUserViewVO;
import org.zenritec.tenant.service.TenantUserService;

public abstract class AbstractAuthSocialTokenGranter<RE extends TenantRoleEntity, RV extends SwaggerTenantRoleViewVO, UE extends TenantUserEntity
        , UEE extends TenantUserExcelEntity, UEI extends TenantUserInfo<UE>, UEOU extends TenantUserOauthEntity, UV extends TenantUserViewVO, TE extends TenantryEntity>
        implements AuthTokenGranter<UE> {


    public static final String GRANT_TYPE = SecurityAuthGranterType.SOCIAL.getType();

    /**
     * This is the OAuth library's success code, compared against each provider response.
     */
    private static final Integer AUTH_SUCCESS_CODE = AuthResponseStatus.SUCCESS.getCode();

    private final TenantUserService<UE, UEE, UEI, UEOU, UV> userService;

    private final SecuritySocialInfo securitySocialInfo;

    public AbstractAuthSocialTokenGranter(TenantUserService<UE, UEE, UEI, UEOU, UV> userService, SecuritySocialInfo securitySocialInfo) {
        this.userService = userService;
        this.securitySocialInfo = securitySocialInfo;
    }

    @Override
    public TenantUserInfo<UE> grant(AuthTokenParameter tokenParameter) {
        AuthSocialToken socialToken = obtainToken();
        if (null == socialToken) {
            // No token means there is no request to read, so grant returns null.
            return null;
        }
        String tenantId = socialToken.getTenantId();
        String source = socialToken.getSource();

        String code = socialToken.getCode();
        String state = socialToken.getState();
        // The provider source selects which AuthRequest SecuritySocialUtil builds from
        // securitySocialInfo.
        AuthRequest authRequest = SecuritySocialUtil.getAuthRequest(source, this.securitySocialInfo);
        AuthCallback authCallback = new AuthCallback();
        authCallback.setCode(code);
        authCallback.setState(state);
        // login sends the callback's code and state to the provider and returns its response.
        AuthResponse authResponse = authRequest.login(authCallback);
        if (authResponse.getCode() == AUTH_SUCCESS_CODE) {
            AuthUser authUser = (AuthUser) authResponse.getData();

            // BeanUtil.copy fills the type from obtainUserOauthType() with the AuthUser fields;
            // requireNonNull throws at once if the copy yields null.
            UEOU userOauth = Objects.requireNonNull(BeanUtil.copy(authUser, obtainUserOauthType()));

            // Source, tenant and uuid are set explicitly after the copy, and the tenant comes from
            // the token rather than from the provider.
            userOauth.setSource(authUser.getSource());
            userOauth.setTenantId(tenantId);
            userOauth.setUuid(authUser.getUuid());

            return this.userService.userInfo(userOauth);
        }

        // Any non-success provider response ends the grant with this exception instead of
        // returning null.
        throw new ServiceException("Social grant failure, auth response is not success");
    }

    protected abstract AuthSocialToken obtainToken();


    /**
     * Gives subclasses the injected user service; the method is final, so it cannot be overridden.
     */
    protected final TenantUserService<UE, UEE, UEI, UEOU, UV> getUserService() {
        return this.userService;
    }

    protected final SecuritySocialInfo getSecuritySocialInfo() {
        return this.securitySocialInfo;
    }

    /**
     * Subclasses name the concrete oauth entity class that BeanUtil.copy fills.
     */
    protected abstract Class<UEOU> obtainUserOauthType();


}
