// Stand-in for the toolkit's StrUtil, handing on to commons-lang3.
package org.zenritec.sdk.toolkit.util.lang;

import org.apache.commons.lang3.StringUtils;

public final class StrUtil {

    private StrUtil() {
    }

    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        return StringUtils.equalsIgnoreCase(a, b);
    }
}
