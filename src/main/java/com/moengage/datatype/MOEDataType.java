package com.moengage.datatype;

/**
 * In every implementation here, getValue returns cast(), so both give the converted value.
 */
public interface MOEDataType<T> {

    /**
     * Returns the element stored in the class.
     *
     * @return the underlying element
     * */
    T getValue();

    /**
     * Returns the element stored in the class.
     * This method will return the element after casting to specific type.
     *
     * @return  the underlying element after casting to specific type
     * */
    T cast();
}
