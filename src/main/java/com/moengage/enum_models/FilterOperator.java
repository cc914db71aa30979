/*
 * Values of filter_operator that join several filters with and or or.
 */
package com.moengage.enum_models;

public interface FilterOperator {
    String AND = "and";
    String OR = "or";
}
