/*
 * Checks how ConditionEvaluator compares single string, bool, double and array attributes with a
 * filter. Every case goes through DatetimeConditionTest's filter and evaluate helpers, so the user
 * value sits under attr inside a one-element and group, with no app time zone. The cases pin case
 * handling, bound inclusion, negate on missing or unreadable values, and how any_of and all_of
 * spread a filter over array elements.
 */
package com.moengage.evaluator;

import static com.moengage.evaluator.DatetimeConditionTest.filter;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class AttributeConditionTest {

    private static boolean evaluate(JSONObject filter, Object userValue) throws Exception {
        return DatetimeConditionTest.evaluate(filter, userValue, null);
    }

    @Test
    void stringIsIgnoresCaseUnlessCaseSensitive() throws Exception {
        assertEquals(true, evaluate(filter("string", "is", "Berlin"), "BERLIN"));
        // case_sensitive true turns off the default case folding, so BERLIN no longer equals
        // Berlin.
        assertEquals(false, evaluate(filter("string", "is", "Berlin").put("case_sensitive", true), "BERLIN"));
        assertEquals(false, evaluate(filter("string", "is", "Berlin"), "Bern"));
    }

    @Test
    void stringContainsInAndEmpty() throws Exception {
        assertEquals(true, evaluate(filter("string", "contains", "ERL"), "Berlin"));
        assertEquals(false, evaluate(filter("string", "contains", "xyz"), "Berlin"));
        JSONObject in = filter("string", "in", new JSONArray("[\"Paris\", \"berlin\"]"));
        assertEquals(true, evaluate(in, "Berlin"));
        assertEquals(false, evaluate(in, "Rome"));
        // A value of only spaces still counts as empty, so empty is expected to look past
        // whitespace.
        assertEquals(true, evaluate(filter("string", "empty", ""), "  "));
        assertEquals(false, evaluate(filter("string", "empty", ""), "Berlin"));
    }

    @Test
    void missingAttributeFailsAndNegateFlipsIt() throws Exception {
        JSONObject user = new JSONObject();
        JSONObject filter = filter("string", "is", "Berlin");
        // The user has no attr at all; the filter fails, and with negate set the same missing
        // value yields true.
        assertEquals(false, new ConditionEvaluator(DatetimeConditionTest.segment("and", filter), user).evaluate());
        filter.put("negate", true);
        assertEquals(true, new ConditionEvaluator(DatetimeConditionTest.segment("and", filter), user).evaluate());
    }

    @Test
    void boolIsAndExists() throws Exception {
        assertEquals(true, evaluate(filter("bool", "is", true), true));
        assertEquals(false, evaluate(filter("bool", "is", true), false));
        // org.json's put with a null value stores no value key, so exists is expected to work on
        // the attribute alone, and a false value still exists.
        assertEquals(true, evaluate(filter("bool", "exists", null), false));
    }

    @Test
    void doubleLessThanBetweenAndIn() throws Exception {
        assertEquals(true, evaluate(filter("double", "lessThan", 10), 9.5));
        assertEquals(false, evaluate(filter("double", "lessThan", 10), 10));
        JSONObject between = filter("double", "between", 5).put("value1", 10);
        assertEquals(true, evaluate(between, 5));
        // Between 5 and 10 keeps 5 but not 10: the lower bound is in, the upper out.
        assertEquals(false, evaluate(between, 10));
        JSONObject in = filter("double", "in", new JSONArray("[1, 2.5]"));
        assertEquals(true, evaluate(in, "2.5"));
        assertEquals(false, evaluate(in, 3));
    }

    @Test
    void doubleThatIsNoNumberGivesNegate() throws Exception {
        assertEquals(false, evaluate(filter("double", "lessThan", 10), "ten"));
        // A value that is no number gives false, and true once negate is set, so the result is the
        // negate flag.
        assertEquals(true, evaluate(filter("double", "lessThan", 10).put("negate", true), "ten"));
    }

    @Test
    void stringArrayAnyOfAndAllOf() throws Exception {
        JSONArray user = new JSONArray("[\"Red\", \"blue\"]");
        assertEquals(true, evaluate(filter("array_string", "is", "red").put("array_filter_type", "any_of"), user));
        // all_of fails because blue is not red, while any_of passed on Red through the
        // case-insensitive match.
        assertEquals(false, evaluate(filter("array_string", "is", "red").put("array_filter_type", "all_of"), user));
        JSONObject in = filter("array_string", "in", new JSONArray("[\"red\", \"blue\", \"green\"]"))
                .put("array_filter_type", "all_of");
        // With in and all_of each element must be in the list; both Red and blue are, with case
        // ignored.
        assertEquals(true, evaluate(in, user));
    }

    @Test
    void doubleArrayGreaterThan() throws Exception {
        JSONArray user = new JSONArray("[1, 5]");
        assertEquals(true, evaluate(filter("array_double", "greaterThan", 3).put("array_filter_type", "any_of"), user));
        assertEquals(false, evaluate(filter("array_double", "greaterThan", 3).put("array_filter_type", "all_of"), user));
    }

    @Test
    void negatedArrayMatchesWhenNoElementDoes() throws Exception {
        JSONObject filter = filter("array_string", "is", "red").put("array_filter_type", "any_of").put("negate", true);
        assertEquals(true, evaluate(filter, new JSONArray("[\"blue\", \"green\"]")));
        assertEquals(false, evaluate(filter, new JSONArray("[\"red\", \"red\"]")));
    }

    @Test
    void arrayFilterOnANonArrayValueGivesNegate() throws Exception {
        JSONObject filter = filter("array_double", "greaterThan", 3).put("array_filter_type", "any_of");
        assertEquals(false, evaluate(filter, 5));
        assertEquals(true, evaluate(filter.put("negate", true), 5));
    }
}
