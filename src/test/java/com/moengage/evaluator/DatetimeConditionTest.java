/*
 * Checks datetime filters end to end through ConditionEvaluator, where both sides become
 * MOEDatetime instants and text is read by DateFormatUtil. The static filter, segment and evaluate
 * helpers are shared with the other evaluator tests. Most cases use assertMatches with one value
 * that must match and one that must not, and relative cases build user values from the current
 * instant.
 */
package com.moengage.evaluator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.Duration;
import java.time.Instant;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class DatetimeConditionTest {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final TimeZone KOLKATA = TimeZone.getTimeZone("Asia/Kolkata");

    static JSONObject filter(String dataType, String operator, Object value) {
        return new JSONObject().put("name", "attr").put("data_type", dataType).put("operator", operator)
                .put("value", value);
    }

    static JSONObject segment(String filterOperator, JSONObject... filters) {
        return new JSONObject().put("filter_operator", filterOperator).put("filters", new JSONArray(filters));
    }

    static boolean evaluate(JSONObject filter, Object userValue, TimeZone timeZone) throws Exception {
        JSONObject user = new JSONObject().put("attr", userValue);
        return new ConditionEvaluator(segment("and", filter), user, timeZone).evaluate();
    }

    private static void assertMatches(JSONObject filter, TimeZone timeZone, Object matching, Object other)
            throws Exception {
        assertEquals(true, evaluate(filter, matching, timeZone), "should match " + matching);
        assertEquals(false, evaluate(filter, other, timeZone), "should not match " + other);
    }

    private static JSONObject datetime(String operator, Object value) {
        return filter("datetime", operator, value).put("value_type", "absolute");
    }

    private static String fromNow(Duration offset) {
        // Instant.toString ends in Z, so DateFormatUtil reads the text with its own offset and the
        // app zone does not shift it.
        return Instant.now().plus(offset).toString();
    }

    @Test
    void beforeIncludesTheWholeConditionDay() throws Exception {
        // An hour before midnight on the 15th still counts as before the 15th, so before runs to
        // the end of the condition day, and midnight of the 16th is out.
        assertMatches(datetime("before", "2024-03-15"), UTC, "2024-03-15T23:00:00Z", "2024-03-16T00:00:00Z");
    }

    @Test
    void afterReadsOffsetsAndFractions() throws Exception {
        // 15:30:01 at +05:30 is 10:00:01 UTC, one second after the condition, while 09:59:59Z is
        // one second before it.
        assertMatches(datetime("after", "2024-03-15T10:00:00.000Z"), UTC, "2024-03-15T15:30:01+05:30",
                "2024-03-15T09:59:59Z");
    }

    @Test
    void onIsTheConditionDayInTheAppZone() throws Exception {
        // 20:00 UTC on the 14th is already the 15th in Kolkata.
        assertMatches(datetime("on", "2024-03-15"), KOLKATA, "2024-03-14T20:00:00Z", "2024-03-15T20:00:00Z");
    }

    @Test
    void onWithoutAppZoneIsTheConditionDayInTheDefaultZone() throws Exception {
        // The JVM zone is swapped and restored in finally, so a failure here still leaves later
        // tests with the host zone.
        TimeZone hostZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            JSONObject condition = segment("and", datetime("on", "2024-03-15"));
            // 23:00 UTC on the 15th is still the 15th in New York; 03:00 UTC is the 14th there.
            assertEquals(true, new ConditionEvaluator(condition,
                    new JSONObject().put("attr", "2024-03-15T23:00:00Z")).evaluate());
            assertEquals(false, new ConditionEvaluator(condition,
                    new JSONObject().put("attr", "2024-03-15T03:00:00Z")).evaluate());
        } finally {
            TimeZone.setDefault(hostZone);
        }
    }

    @Test
    void betweenTakesTheLowerBoundInAndTheUpperOut() throws Exception {
        JSONObject filter = datetime("between", "2024-03-01").put("value1", "2024-03-31");
        // The lower bound comes as epoch milliseconds, which MOEDatetime reads when DateFormatUtil
        // finds no date, and matches; the upper text has no offset, so as a user value it is read
        // in UTC, lands exactly on the bound and is out.
        assertMatches(filter, UTC, Instant.parse("2024-03-01T00:00:00Z").toEpochMilli(), "2024-03-31T00:00:00");
    }

    @Test
    void inTheLastCountsDaysBackFromToday() throws Exception {
        JSONObject filter = filter("datetime", "inTheLast", 7).put("value_type", "relative_past");
        // Seven days back from today in Kolkata, from that day's midnight: two days ago is inside,
        // ten days ago is not.
        assertMatches(filter, KOLKATA, fromNow(Duration.ofDays(-2)), fromNow(Duration.ofDays(-10)));
    }

    @Test
    void inTheNextCountsDaysAheadOfNow() throws Exception {
        JSONObject filter = filter("datetime", "inTheNext", 3);
        assertMatches(filter, KOLKATA, fromNow(Duration.ofDays(1)), fromNow(Duration.ofDays(5)));
        assertEquals(false, evaluate(filter, fromNow(Duration.ofHours(-1)), KOLKATA));
    }

    @Test
    void todayIsTheCurrentDayInTheAppZone() throws Exception {
        JSONObject filter = filter("datetime", "today", "").put("value_type", "absolute");
        assertMatches(filter, KOLKATA, fromNow(Duration.ZERO), fromNow(Duration.ofDays(-1)));
    }

    @Test
    void dayOfTheWeekIsTakesZeroAsSunday() throws Exception {
        // The 15th is a Friday, so 5 here means Friday and 0 below means Sunday, the 17th.
        JSONObject friday = datetime("is", 5).put("extract_type", "day_of_the_week");
        assertMatches(friday, UTC, "2024-03-15T10:00:00Z", "2024-03-16T10:00:00Z");
        JSONObject sunday = datetime("is", 0).put("extract_type", "day_of_the_week");
        assertEquals(true, evaluate(sunday, "2024-03-17T10:00:00Z", UTC));
    }

    @Test
    void timeOfTheDayInTakesTheHourInTheAppZone() throws Exception {
        JSONObject filter = datetime("in", new JSONArray("[9, 10]")).put("extract_type", "time_of_the_day");
        // 04:00 UTC is 09:30 in Kolkata, hour 9, which is listed; 09:30 UTC is 15:00 there, hour
        // 15.
        assertMatches(filter, KOLKATA, "2024-03-15T04:00:00Z", "2024-03-15T09:30:00Z");
    }

    @Test
    void timeOfTheDayInTheLastCountsHoursBackInTheAppZone() throws Exception {
        JSONObject filter = filter("datetime", "inTheLast", 2).put("value_type", "relative_past")
                .put("extract_type", "time_of_the_day");
        // Here inTheLast counts hours rather than days: now is within two hours, five hours ago is
        // not.
        assertMatches(filter, KOLKATA, fromNow(Duration.ZERO), fromNow(Duration.ofHours(-5)));
    }

    @Test
    void dayOfTheMonthInListsDays() throws Exception {
        JSONObject filter = datetime("in", new JSONArray("[1, 15]")).put("extract_type", "day_of_the_month");
        assertMatches(filter, UTC, "2024-03-15T10:00:00Z", "2024-03-16T10:00:00Z");
    }

    @Test
    void monthOfTheYearBetweenWrapsAcrossTheYearEnd() throws Exception {
        JSONObject filter = datetime("between", 11).put("value1", 2).put("extract_type", "month_of_the_year");
        assertMatches(filter, UTC, "2024-01-10T00:00:00Z", "2024-06-10T00:00:00Z");
    }

    @Test
    void dateMonthOfTheYearIsMatchesMonthAndDay() throws Exception {
        JSONObject filter = datetime("is", "03-15").put("extract_type", "date_month_of_the_year");
        assertMatches(filter, UTC, "2024-03-15T10:00:00Z", "2024-03-16T10:00:00Z");
    }

    @Test
    void dateMonthOfTheYearTakesADayOfYearAndShortTextIsInvalid() throws Exception {
        // A bare number is taken as a day of the year; 74 is expected to match the 15th of March
        // in this case.
        JSONObject dayOfYear = datetime("is", 74).put("extract_type", "date_month_of_the_year");
        assertMatches(dayOfYear, UTC, "2024-03-15T10:00:00Z", "2024-03-16T10:00:00Z");
        JSONObject shortText = datetime("is", "03-5").put("extract_type", "date_month_of_the_year");
        // 03-5 has a one-digit day, which the two-digit dd of DateFormatUtil's pattern rejects;
        // the filter then gives false instead of throwing.
        assertEquals(false, evaluate(shortText, "2024-03-15T10:00:00Z", UTC));
    }

    @Test
    void userValueThatIsNoDateGivesNegate() throws Exception {
        assertEquals(false, evaluate(datetime("after", "2024-03-15"), "soon", UTC));
        // soon is neither date text nor a number, so MOEDatetime throws InvalidFieldValueException
        // for the user value and the result is expected to equal the negate flag.
        assertEquals(true, evaluate(datetime("after", "2024-03-15").put("negate", true), "soon", UTC));
    }

    @Test
    void absoluteConditionThatIsNoDateThrows() {
        // The strict resolver in DateFormatUtil rejects February 30, and the bad condition value
        // is expected to surface as InvalidFilterException.
        assertThrows(InvalidFilterException.class,
                () -> evaluate(datetime("after", "2024-02-30"), "2024-03-15T10:00:00Z", UTC));
    }
}
