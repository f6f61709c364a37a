package com.draveno.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * List helpers that accept null.
 */
public class ListUtil {

    public static boolean haveData(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** The size, 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** A new list of the items that callers may add to and remove from. */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        List<T> list = new ArrayList<>();
        if (items != null) {
            Collections.addAll(list, items);
        }
        return list;
    }

    /** The item at the index, or null when the list is null or too short. */
    public static <T> T safeGetData(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /** The list as JSON array text, "[]" for null. */
    public static String listToJson(List<String> list) {
        return JSON.toJSONString(list == null ? new ArrayList<String>() : list);
    }

    /**
     * A new list with one transformed item per source item, in order; the listener also learns
     * each item's index and the source's length.
     */
    public static <S, T> List<T> transFormByIndex(List<S> source, Class<T> cls, TransFormByIndexListner<S, T> listner) {
        List<T> result = new ArrayList<>();
        if (source == null || listner == null) {
            return result;
        }
        int length = source.size();
        for (int i = 0; i < length; i++) {
            result.add(listner.transform(i, length, source.get(i)));
        }
        return result;
    }

    public interface TransFormByIndexListner<S, T> {
        T transform(int index, int length, S bean);
    }
}
