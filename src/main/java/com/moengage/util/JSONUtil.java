/*
 * Recursively converts org.json arrays and objects into plain Java lists and maps. The two methods
 * call each other to handle nesting at any depth, and JSON null markers become Java null.
 */
package com.moengage.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {
    public static List<Object> jsonArrayToList(JSONArray value) {
        // Presizing to the array length avoids regrowth, since exactly one entry is added per
        // element.
        List<Object> results = new ArrayList<>(value.length());
        for(int itemIndex = 0; itemIndex<value.length(); itemIndex++) {
            Object item = value.opt(itemIndex);

            // Both a missing slot and the JSON null marker become a Java null, keeping list
            // positions aligned with the source array.
            if (item == null || JSONObject.NULL.equals(item)) {
                results.add(null);
            } else if (item instanceof JSONArray) {
                results.add(jsonArrayToList((JSONArray) item));
            } else if (item instanceof JSONObject) {
                results.add(jsonObjectToMap((JSONObject) item));
            } else {
                results.add(item);
            }
        }

        return results;
    }

    public static Map<String, Object> jsonObjectToMap(JSONObject value) {
        // The HashMap does not keep the JSON key order.
        Map<String, Object> result = new HashMap<>();
        Iterator<String> entryKeys = value.keys();

        while(entryKeys.hasNext()) {
            String itemKey = entryKeys.next();
            Object itemValue = value.opt(itemKey);

            if (itemValue == null || JSONObject.NULL.equals(itemValue)) {
                result.put(itemKey, null);
            } else if (itemValue instanceof JSONObject) {
                result.put(itemKey, jsonObjectToMap((JSONObject) itemValue));
            } else if (itemValue instanceof JSONArray) {
                result.put(itemKey, jsonArrayToList((JSONArray) itemValue));
            } else {
                result.put(itemKey, itemValue);
            }
        }

        return result;
    }
}
