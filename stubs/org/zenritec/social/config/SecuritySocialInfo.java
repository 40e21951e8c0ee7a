// Stand-in for the social module's settings: the OAuth client settings by source name.
package org.zenritec.social.config;

import java.util.HashMap;
import java.util.Map;

import me.zhyd.oauth.config.AuthConfig;

public class SecuritySocialInfo {

    private final Map<String, AuthConfig> oauth = new HashMap<>();

    public Map<String, AuthConfig> getOauth() {
        return oauth;
    }
}
