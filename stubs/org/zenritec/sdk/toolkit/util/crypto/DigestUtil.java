// Stand-in for the toolkit's DigestUtil, handing on to Spring's DigestUtils.
package org.zenritec.sdk.toolkit.util.crypto;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public final class DigestUtil {

    private DigestUtil() {
    }

    public static String hex(String data) {
        return DigestUtils.md5DigestAsHex(data.getBytes(StandardCharsets.UTF_8));
    }
}
