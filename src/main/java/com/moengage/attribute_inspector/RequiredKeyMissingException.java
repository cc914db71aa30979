/*
 * Checked exception raised when a filter condition lacks a key it must have.
 */
package com.moengage.attribute_inspector;

public class RequiredKeyMissingException extends Exception {

    RequiredKeyMissingException(String message){
        super(message);
    }
}
