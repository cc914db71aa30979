/*
 * Converts a stored value into one string or a list of strings, lowercased unless case-sensitive.
 * compareTo is fixed at -1.
 */
package com.moengage.datatype;

import com.moengage.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MOEStringArray implements MOEDataType, Comparable<MOEStringArray> {

    private Object value;
    /**
     * When false, every produced string is lowercased.
     */
    private boolean caseSensitive;

    public MOEStringArray(Object value, boolean caseSensitive){

        this.value = value;
        this.caseSensitive = caseSensitive;
    }

    @Override
    public Object cast() {

        // The results are null for a null value and for any value that is neither a String nor a
        // JSONArray.
        if(value == null) return null;

        if (value instanceof String){
            return caseSensitive ? value.toString() : value.toString().toLowerCase();
        }
        else if (value instanceof  JSONArray){
            List<String> result = new ArrayList<>();

            // Null items and items that are not strings are dropped. A case-insensitive ["A", 1,
            // null] gives ["a"].
            for(Object str : JSONUtil.jsonArrayToList((JSONArray) value)){
                if(str == null) continue;
                if(str instanceof String){
                    result.add(caseSensitive ? str.toString() : str.toString().toLowerCase());
                }
            }
            return result;
        }else {
            return null;
        }
    }

    @Override
    public Object getValue() {
        return cast();
    }

    @Override
    public int compareTo(MOEStringArray compareObj) {
        return -1;
    }
}
