// Stand-in for the social module's SecuritySocialUtil. The OAuth sign-in providers can't be reached
// from here, so each source is a plain stand-in provider: JustAuth's own login flow and state check
// run, the callback's code is answered with a token, and the token with a user whose uuid is that code.
package org.zenritec.social.util;

import me.zhyd.oauth.config.AuthConfig;
import me.zhyd.oauth.config.AuthSource;
import me.zhyd.oauth.model.AuthCallback;
import me.zhyd.oauth.model.AuthToken;
import me.zhyd.oauth.model.AuthUser;
import me.zhyd.oauth.request.AuthDefaultRequest;
import me.zhyd.oauth.request.AuthRequest;

import org.zenritec.core.service.exception.ServiceException;
import org.zenritec.social.config.SecuritySocialInfo;

public final class SecuritySocialUtil {

    private SecuritySocialUtil() {
    }

    public static AuthRequest getAuthRequest(String source, SecuritySocialInfo info) {
        AuthConfig config = info.getOauth().get(source);
        if (null == config) {
            throw new ServiceException("No social settings for source " + source);
        }
        return new StandInRequest(config, new StandInSource(source));
    }

    private static class StandInSource implements AuthSource {

        private final String name;

        StandInSource(String name) {
            this.name = name;
        }

        @Override
        public String authorize() {
            return "http://localhost/oauth/" + name + "/authorize";
        }

        @Override
        public String accessToken() {
            return "http://localhost/oauth/" + name + "/token";
        }

        @Override
        public String userInfo() {
            return "http://localhost/oauth/" + name + "/user";
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Class<? extends AuthDefaultRequest> getTargetClass() {
            return StandInRequest.class;
        }
    }

    private static class StandInRequest extends AuthDefaultRequest {

        StandInRequest(AuthConfig config, AuthSource source) {
            super(config, source);
        }

        @Override
        public AuthToken getAccessToken(AuthCallback authCallback) {
            return AuthToken.builder().accessToken("token-" + authCallback.getCode()).openId(authCallback.getCode()).build();
        }

        @Override
        public AuthUser getUserInfo(AuthToken authToken) {
            return AuthUser.builder().uuid(authToken.getOpenId()).source(source.getName()).token(authToken).build();
        }
    }
}
