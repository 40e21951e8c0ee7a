/*
 * Wraps one mutable map of a login's named arguments.
 */
package org.zenritec.auth.provider;

import java.util.HashMap;

public class AuthTokenParameter {

    private final Args args = new Args();

    public Args getArgs() {
        return args;
    }

    /** The login's arguments by name: tenantId, username, password, userType. */
    public static class Args extends HashMap<String, Object> {

        /**
         * A missing key or null value gives null, anything else its String.valueOf text, so 5
         * reads "5".
         */
        public String getStr(String key) {
            Object value = get(key);
            return null == value ? null : String.valueOf(value);
        }
    }
}
