/*
 * Emptiness checks for collections and arrays, where null counts as empty.
 */
package com.qb.adsdk.util;

import java.util.Collection;

public final class Objects {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
