package com.draveno.common.utils;

import java.util.Collection;

/**
 * List helpers that accept null.
 */
public class ListUtil {

    public static boolean haveData(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
