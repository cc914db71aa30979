/*
 * Numeric wrapper that parses any stored value into a Double from its text form, so the Integer 5
 * and the string "5" both become 5.0.
 */
package com.moengage.datatype;

public class MOEDouble implements Comparable<MOEDouble>, MOEDataType {

    public Object value;

    public MOEDouble(Object value) {

        this.value = value;
    }

    @Override
    public int compareTo(MOEDouble dataTypeObj) {
        try {
            Double filterValue = this.cast();
            Double attributeValue = dataTypeObj.getValue();

            // When this value is null, the result is always -1, whatever the other value is.
            if(filterValue == null) return -1;

            return filterValue.compareTo(attributeValue);
        } catch (Exception ex) {
            return -1;
        }
    }

    @Override
    public Double getValue() {
        return this.cast();
    }

    @Override
    public Double cast() {
        if(value == null) return null;

        // Throws NumberFormatException when the text is not numeric.
        return Double.parseDouble(value.toString());
    }
}
