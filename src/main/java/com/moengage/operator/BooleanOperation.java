/*
 * Adds nothing: boolean conditions use only the inherited equals and exists.
 */
package com.moengage.operator;

public class BooleanOperation<T extends Comparable<T>> extends BaseOperation {

}
