/*
 * Unchecked exception whose only state is the message passed in.
 */
package com.moengage.evaluator;

public class InvalidFieldValueException extends java.lang.RuntimeException {
    public InvalidFieldValueException(String exception) {
        super(exception);
    }
}
