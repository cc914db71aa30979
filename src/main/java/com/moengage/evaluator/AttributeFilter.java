package com.moengage.evaluator;

import org.json.JSONObject;

/**
 * Class to de-serialize and handle the different filters passed in segmentSettings filterCondition
 */

class AttributeFilter {
    private String name;

    //Negate represents whether the condition should be inverted
    //For example : negate false means sessionCount > X.
    //Whereas negate true means NOT( sessionCount >X)
    private boolean negate;

    //caseSensitive represents whether the string comparison is case-sensitive or not
    private boolean caseSensitive;

    //value represents the comparison data passed as rhs to the evaluation expression
    private Object value;

    //value1 would be used for things like, between filter made up of two values
    private Object value1;

    //Value Type is used by the inTheNext operator
    private String valueType;

    //represents the condition evaluation operator
    private String operator;

    //represents the data type of the comparison data
    private String dataType;

    private String extractType;

    private String arrayFilterType;

    //isDynamicValue checks if the filter value is dynamic or not
    private boolean isDynamicValue;

    private String dynamicAttributeType;

    String getOperator() {
        return operator;
    }

    void setOperator(String operator) {
        this.operator = operator;
    }

    String getDataType() {
        return dataType;
    }

    void setDataType(String dataType) {
        this.dataType = dataType;
    }

    String getValueType() {
        return valueType;
    }

    String getExtractType() {
        return extractType;
    }

    void setExtractType(String extractType) {
        this.extractType = extractType;
    }

    /**
     * A null type becomes "absolute". "inTheNext" always forces "relative_future", whatever was
     * sent. Needs operator set first, or this throws NullPointerException.
     */
    void setValueType(String valueType) {
        if (valueType == null) {
            valueType = "absolute";
        }
        if (operator.equals("inTheNext")) {
            valueType = "relative_future";
        }
        this.valueType = valueType;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    Boolean getNegate() {
        return negate;
    }

    void setNegate(Boolean negate) {
        this.negate = negate;
    }

    Boolean getCaseSensitive() {
        return caseSensitive;
    }

    void setCaseSensitive(Boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    Object getValue() {
        return value;
    }

    void setValue(Object value) {
        // The "today" operator always stores 0 and drops the sent value. Needs operator set first.
        if (operator.equals("today")) {
            value = 0;
        }
        this.value = value;
    }

    Object getValue1() {
        return value1;
    }

    void setValue1(Object value1) {
        this.value1 = value1;
    }

    Boolean getIsDynamicValue() {
        return isDynamicValue;
    }

    void setIsDynamicValue(Boolean isDynamicValue) {
        this.isDynamicValue = isDynamicValue;
    }

    String getDynamicAttributeType() {
        return dynamicAttributeType;
    }

    void setDynamicAttributeType(String dynamicAttributeType) {
        this.dynamicAttributeType = dynamicAttributeType;
    }

    /**
     * Order matters: operator must be set before value_type and value, whose setters read it. A
     * missing name, operator or data_type makes getString throw JSONException.
     */
    void serializeJson(JSONObject condition) {
        setName(condition.getString("name"));
        setOperator(condition.getString("operator"));
        setDataType(condition.getString("data_type"));
        setExtractType(condition.optString("extract_type"));
        setValueType(condition.optString("value_type"));
        setCaseSensitive(condition.optBoolean("case_sensitive", false));
        setNegate(condition.optBoolean("negate", false));
        setValue(condition.opt("value"));
        setValue1(condition.opt("value1"));
        // optString gives "" when the key is absent. That matches neither branch, so
        // arrayFilterType stays null.
        setArrayFilterType(condition.optString("array_filter_type"));
        setIsDynamicValue(condition.optBoolean("is_dynamic_value", false));
        if (condition.has("dynamic_attribute_type")) {
            setDynamicAttributeType(condition.getString("dynamic_attribute_type"));
        }
    }

    /**
     * True when a required field is missing. "exists" needs no value. "between" also needs value1.
     */
    boolean isValueNull() {
        if(operator == null || dataType == null || name == null) {
            return true;
        }
        if(!operator.equals("exists") && value == null) {
            return true;
        }
        if(operator.equals("between") && value1 == null) {
            return true;
        }
        return false;
    }

    public String getArrayFilterType() {
        return arrayFilterType;
    }

    /**
     * Only "all_of" and "any_of" are stored. Any other input leaves the field unchanged.
     */
    public void setArrayFilterType(String arrayFilterType) {
        if (arrayFilterType.equals("all_of")) {
            this.arrayFilterType = "all_of";
        }
        if (arrayFilterType.equals("any_of")) {
            this.arrayFilterType = "any_of";
        }
    }
}
