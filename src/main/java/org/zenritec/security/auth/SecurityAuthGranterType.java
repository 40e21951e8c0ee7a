/*
 * Names the three login kinds, each with its lowercase type string.
 */
package org.zenritec.security.auth;

public enum SecurityAuthGranterType {

    PASSWORD("password"),

    CAPTCHA("captcha"),

    SOCIAL("social");

    private final String type;

    SecurityAuthGranterType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
