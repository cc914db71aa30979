/*
 * Checks how ConditionEvaluator combines filters: and/or groups, nested groups, filters on nested
 * objects and arrays of objects, values read from the user at run time, and empty or missing
 * input. Every case runs against one fixed USER whose city is Berlin, age 30, with two orders
 * totalling 5 and 50.
 */
package com.moengage.evaluator;

import static com.moengage.evaluator.DatetimeConditionTest.filter;
import static com.moengage.evaluator.DatetimeConditionTest.segment;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class FilterCombinationTest {

    private static final JSONObject USER = new JSONObject("{\"city\": \"Berlin\", \"home_city\": \"berlin\","
            + " \"age\": 30, \"address\": {\"zip\": \"10115\"},"
            + " \"orders\": [{\"total\": 5}, {\"total\": 50}]}");

    private static JSONObject named(String name, String dataType, String operator, Object value) {
        return filter(dataType, operator, value).put("name", name);
    }

    private static boolean evaluate(JSONObject condition) throws Exception {
        return new ConditionEvaluator(condition, USER).evaluate();
    }

    private static final JSONObject CITY_IS_BERLIN = named("city", "string", "is", "berlin");
    private static final JSONObject AGE_OVER_40 = named("age", "double", "greaterThan", 40);

    @Test
    void andNeedsEveryFilterOrNeedsOne() throws Exception {
        assertEquals(false, evaluate(segment("and", CITY_IS_BERLIN, AGE_OVER_40)));
        assertEquals(true, evaluate(segment("or", AGE_OVER_40, CITY_IS_BERLIN)));
        assertEquals(false, evaluate(segment("or", AGE_OVER_40)));
    }

    @Test
    void nestedGroupIsEvaluatedOnTheSameUser() throws Exception {
        JSONObject group = segment("or", AGE_OVER_40, CITY_IS_BERLIN);
        // The inner or passes on the city, and age 30 meets the is filter, so the outer and holds.
        assertEquals(true, evaluate(segment("and", group, named("age", "double", "is", 30))));
        assertEquals(false, evaluate(segment("and", segment("and", AGE_OVER_40), CITY_IS_BERLIN)));
    }

    @Test
    void nestedAttributeObjectAndArrayOfObjects() throws Exception {
        JSONObject address = segment("and", named("zip", "string", "is", "10115"))
                .put("data_type", "object").put("name", "address");
        assertEquals(true, evaluate(segment("and", address)));
        JSONObject orders = segment("and", named("total", "double", "greaterThan", 20))
                .put("data_type", "array_object").put("name", "orders");
        // For array_object the group is expected to pass when any element matches; the order with
        // total 50 exceeds 20.
        assertEquals(true, evaluate(segment("and", orders)));
        // Raising the bound to 100 in place leaves no order above it.
        orders.getJSONArray("filters").getJSONObject(0).put("value", 100);
        assertEquals(false, evaluate(segment("and", orders)));
        JSONObject missing = segment("and", CITY_IS_BERLIN).put("data_type", "object").put("name", "office");
        // office is absent from USER, so the object filter fails rather than throwing.
        assertEquals(false, evaluate(segment("and", missing)));
    }

    @Test
    void dynamicValueIsReadFromTheSameUser() throws Exception {
        // A dynamic value in the ['name'] form takes the compared value from the user's home_city,
        // berlin, which matches Berlin with case ignored.
        JSONObject dynamic = named("city", "string", "is", "['home_city']").put("is_dynamic_value", true);
        assertEquals(true, evaluate(segment("and", dynamic)));
        JSONObject dynamicList = named("city", "string", "in", new JSONArray("[\"paris\", \"['home_city']\"]"))
                .put("is_dynamic_value", true);
        assertEquals(true, evaluate(segment("and", dynamicList)));
        JSONObject rome = new JSONObject("{\"city\": \"Rome\", \"home_city\": \"rome\"}");
        // For Rome the list entry resolves to rome, so the same condition matches another user.
        assertEquals(true, new ConditionEvaluator(segment("and", dynamicList), rome).evaluate());
    }

    @Test
    void allUsersSegmentAndEmptyFiltersAreTrueMissingFiltersFalse() throws Exception {
        JSONObject allUsers = new JSONObject().put("filter_type", "custom_segments").put("id", "moe_all_users");
        assertEquals(true, evaluate(segment("and", allUsers)));
        // A group with an empty filters array is true, while a group with no filters key at all is
        // false.
        assertEquals(true, evaluate(segment("and")));
        assertEquals(false, evaluate(new JSONObject().put("filter_operator", "and")));
    }

    @Test
    void nullConditionOrUserThrows() {
        assertThrows(InvalidFilterException.class, () -> new ConditionEvaluator(null, USER).evaluate());
        assertThrows(InvalidFilterException.class,
                () -> new ConditionEvaluator(segment("and", CITY_IS_BERLIN), null).evaluate());
    }

    @Test
    void filterWithoutValueThrows() {
        // org.json's put drops a key given null, so this filter has no value key at all.
        JSONObject noValue = named("city", "string", "is", null);
        assertThrows(InvalidFilterException.class, () -> evaluate(segment("and", noValue)));
    }
}
