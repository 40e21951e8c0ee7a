// Stand-in for the commons module's Func, handing on to commons-lang3.
package org.zenritec.commons.util;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public final class Func {

    private Func() {
    }

    public static int toInt(Object value, int defaultValue) {
        return null == value ? defaultValue : NumberUtils.toInt(String.valueOf(value), defaultValue);
    }

    public static boolean isNoneBlank(CharSequence... values) {
        return StringUtils.isNoneBlank(values);
    }

    public static boolean isNotEmpty(Object value) {
        return ObjectUtils.isNotEmpty(value);
    }
}
