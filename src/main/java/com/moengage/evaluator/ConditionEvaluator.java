/*
 * Decides whether one set of user values satisfies a tree of filter conditions. evaluate() walks
 * the condition's "filters" array. An entry with its own "filter_operator" is a group, evaluated
 * by a nested ConditionEvaluator. Any other entry is read into an AttributeFilter, has its dynamic
 * placeholders filled from the user values, is checked by ValidateFilter and is then decided by
 * FilterConditionEvaluator. Entry results combine under "and" or "or" with early exit, and the
 * optional time zone is passed down unchanged to every nested evaluator.
 */
package com.moengage.evaluator;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evaluates user filter conditions.
 */

public class ConditionEvaluator {

    /**
     * The condition tree, holding "filter_operator" and the "filters" array; evaluate only reads
     * it.
     */
    protected JSONObject filterCondition;
    /**
     * User values keyed by attribute name; in a nested group with data_type this is one element of
     * the named object or array.
     */
    protected JSONObject filters;
    /**
     * Null when the two-argument constructor is used.
     */
    protected TimeZone appTimeZone;

    public ConditionEvaluator(JSONObject filterCondition, JSONObject filters, TimeZone appTimeZone) {
        this.filterCondition = filterCondition;
        this.filters = filters;
        this.appTimeZone = appTimeZone;
    }

    public ConditionEvaluator(JSONObject filterCondition, JSONObject filters) {
        this(filterCondition, filters ,null);
    }

    /**
     * Throws InvalidFilterException when either input is null, before anything is read.
     */
    public boolean evaluate() throws JSONException, InvalidFieldValueException, InvalidFilterException {
        if(null == filterCondition || null == filters) {
            throw new InvalidFilterException("Provided filters are null");
        }

        //filterOperator represents the logical operator to be used for evaluating the filters
        //Eg. filterOperator AND indicates SATISFY ALL, filterOperator OR indicates SATISFY ANY
        String filterOperator = filterCondition.optString("filter_operator");

        // If "filter_operator" is absent, optString gives an empty string, so neither early exit
        // below fires.
        boolean isFilterSatisfied = false;

        Object attributeFilters=  filterCondition.opt("filters");
        // A missing or non-array "filters" value makes the condition fail.
        if(!(attributeFilters instanceof JSONArray)) {
            return isFilterSatisfied;
        }

        JSONArray attributeFilterList = (JSONArray) attributeFilters;
        // An empty list matches every user.
        if (attributeFilterList.length() == 0) return true;
        // A list holding only the custom_segments entry with id "moe_all_users" matches every
        // user.
        if(isAllUserFilters(attributeFilterList)) {
            return true;
        }

        for(int i = 0; i < attributeFilterList.length(); i++) {
            JSONObject condition = attributeFilterList.getJSONObject(i);
            // Reset for each entry, so a group whose named value is absent counts as not
            // satisfied.
            isFilterSatisfied = false;

            if (condition.has("filter_operator")){
                if (condition.has("data_type")) {
                    String data_type = condition.getString("data_type");
                    String name = condition.getString("name");
                    JSONArray values = new JSONArray();
                    // When data_type is "object", the single object is wrapped in a one-item
                    // array. Otherwise the value must be an array of objects, or getJSONArray or
                    // the cast throws.
                    if (filters.keySet().contains(name)){
                        if ("object".equals(data_type)){
                            values.put(filters.getJSONObject(name));
                        }
                        else{
                            values = filters.getJSONArray(name);
                        }
                    }
                    // The group holds as soon as any one element satisfies it.
                    for (int valueIdx = 0; valueIdx < values.length(); valueIdx++) {
                        JSONObject value = (JSONObject) values.get(valueIdx);
                        ConditionEvaluator evaluator = new ConditionEvaluator(condition, value, appTimeZone);
                        isFilterSatisfied = evaluator.evaluate();
                        if (isFilterSatisfied){
                            break;
                        }
                    }
                }
                else {
                    // A group without data_type is tested against the same user values.
                    ConditionEvaluator evaluator = new ConditionEvaluator(condition, this.filters, appTimeZone);
                    isFilterSatisfied = evaluator.evaluate();
                }
            }
            else{
                AttributeFilter attributeFilter = new AttributeFilter();
                attributeFilter.serializeJson(condition);

                // Null when the user has no value under this name.
                Object filterValue = this.filters.opt(attributeFilter.getName());
                boolean isDynamicValue = attributeFilter.getIsDynamicValue();
                // A value such as "['city']" is replaced by this user's "city" value. An array is
                // copied first, so the condition keeps its placeholders for the next evaluation.
                if(isDynamicValue) {
                    Pattern pattern = Pattern.compile("\\['(.*?)'\\]");
                    Object valueList = attributeFilter.getValue();
                    if(valueList instanceof JSONArray) {
                        JSONArray value = new JSONArray((JSONArray) valueList);
                        attributeFilter.setValue(value);
                        for(int j=0;j<value.length();j++) {
                            // getString throws JSONException if an element is not a string.
                            Matcher matcher = pattern.matcher(value.getString(j));
                            if(matcher.find()) {
                                value.put(j,this.filters.opt(matcher.group(1)));
                            }
                        }
                    } else {
                        Matcher matcher = pattern.matcher(valueList.toString());
                        if(matcher.find()) {
                            attributeFilter.setValue(this.filters.opt(matcher.group(1)));
                        }

                    }

                }

                // When validation fails without throwing, the entry stays false.
                ValidateFilter validateFilter = new ValidateFilter(attributeFilter, filterValue);
                try {
                    if (validateFilter.isFiltersValid()) {
                        isFilterSatisfied = doesSatisfyFilter(attributeFilter, filterValue);
                    }
                } catch (InvalidFieldValueException e) {
                    // An unusable user value leaves the entry true only for a negated filter.
                    isFilterSatisfied = attributeFilter.getNegate();
                }
            }

            // Under "or", the first satisfied entry decides the result.
            if(isFilterSatisfied && filterOperator.equals("or")) {
                return true;
            }

            // Under "and", the first unsatisfied entry decides the result.
            if(!isFilterSatisfied && filterOperator.equals("and")) {
                return false;
            }
        }

        // Reached with the last entry's result. For example, under "or" with entries [false,
        // false], it returns false.
        return isFilterSatisfied;
    }

    /**
     * Processes user filters and compares it against campaign filter
     * @param attributeFilter The campaign filter used for validation
     * @param filterValue The user filter used for validation.
     * @return boolean returns if the filters satisfy or not given the operator
     */
    private boolean doesSatisfyFilter(AttributeFilter attributeFilter, Object filterValue) {
        FilterConditionEvaluator filterEvaluatorObj = new FilterConditionEvaluator(attributeFilter, appTimeZone);
        return filterEvaluatorObj.evaluate(filterValue);
    }

    /**
     * Called only after the empty-list check, so index 0 exists here.
     */
    private boolean isAllUserFilters(JSONArray attributeFilterList){
        // A list with two or more entries is never treated as the all-users segment.
        if(attributeFilterList.length() > 1) return false;
        JSONObject condition = attributeFilterList.getJSONObject(0);
        return "custom_segments".equals(condition.optString("filter_type"))
                && "moe_all_users".equals(condition.optString("id"));

    }
}
