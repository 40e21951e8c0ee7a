/*
 * Immutable holder for a captcha login: the dept and role kept by the password token it extends,
 * plus a captcha key and code.
 */
package org.zenritec.auth.granter;

public class AuthCaptchaToken extends AuthPasswordToken {

    private final String captchaKey;

    private final String captchaCode;

    public AuthCaptchaToken(String dept, String role, String captchaKey, String captchaCode) {
        super(dept, role);
        this.captchaKey = captchaKey;
        this.captchaCode = captchaCode;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }
}
