/*
 * Checked exception holding a message; only this package can construct it.
 */
package com.moengage.evaluator;

public class InvalidFilterException extends Exception {
    InvalidFilterException(String exception) {
        super(exception);
    }
}
