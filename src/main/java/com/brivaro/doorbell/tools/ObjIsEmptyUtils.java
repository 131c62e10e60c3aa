/*
 * Gives one null-or-empty check across strings, collections, maps and org.json objects and arrays,
 * so callers need not branch on the type themselves.
 */
package com.brivaro.doorbell.tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * 对象判空：null、空字符串、空集合、空 Map、空 JSON
 */
public class ObjIsEmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // A string of only spaces has non-zero length and so is not empty here, unlike
        // StringHandler.strIsEmpty.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof JSONObject) {
            return ((JSONObject) obj).length() == 0;
        }
        if (obj instanceof JSONArray) {
            return ((JSONArray) obj).length() == 0;
        }
        // Every other type, such as a number or a Java array, counts as non-empty.
        return false;
    }
}
