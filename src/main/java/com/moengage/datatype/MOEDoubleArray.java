/*
 * Converts a stored value into either a list of doubles or a single double. The element type of
 * the list is checked as it is built.
 */
package com.moengage.datatype;

import com.moengage.evaluator.InvalidFieldValueException;
import com.moengage.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MOEDoubleArray implements MOEDataType, Comparable<MOEStringArray> {


    Object value;

    public MOEDoubleArray(Object value) {
        this.value = value;
    }

    /**
     * A String value gives null. A JSONArray gives a list of doubles, with null items skipped, so
     * [1, null, "2"] throws. Any other value is parsed through toString, so the Integer 3 gives
     * 3.0.
     */
    @Override
    public Object cast() {
        if (value instanceof String){
            return null;
        }
        else if (value instanceof JSONArray){

            List<Double> result = new ArrayList<>();
            List valueDoubleArrays =  JSONUtil.jsonArrayToList((JSONArray) value);
            for(Object item : valueDoubleArrays){
                if(item == null)
                    continue;
                // InvalidFieldValueException must be unchecked here, because cast declares no
                // checked exceptions.
                if(item instanceof String)
                    throw new InvalidFieldValueException("String values not allowed");
                result.add(Double.parseDouble(item.toString()));
            }
            return  result;
        }else {
            return Double.parseDouble(value.toString());
        }
    }

    @Override
    public Object getValue() {
        return cast();
    }

    /**
     * Always returns -1, so ordering against this type carries no information.
     */
    @Override
    public int compareTo(MOEStringArray o) {
        return -1;
    }
}
