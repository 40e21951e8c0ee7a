// Stand-in for the commons module's BeanUtil, handing on to Spring's BeanUtils.
package org.zenritec.commons.util;

import org.springframework.beans.BeanUtils;

public final class BeanUtil {

    private BeanUtil() {
    }

    /** A new T with the properties that it shares with source copied. */
    public static <T> T copy(Object source, Class<T> clazz) {
        T target = BeanUtils.instantiateClass(clazz);
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
