/*
 * Codes for a filter's data_type field: string, double, bool and datetime, plus geo_point and
 * array forms of the first four.
 */
package com.moengage.enum_models;

public interface Datatype {

    String STRING = "string";
    String DOUBLE = "double";
    String BOOL = "bool";
    String DATE = "datetime";
    String GEO_POINT = "geo_point";
    String ARRAY_STRING = "array_string";
    String ARRAY_DOUBLE = "array_double";
    String ARRAY_BOOL = "array_bool";
    String ARRAY_DATETIME = "array_datetime";
}
