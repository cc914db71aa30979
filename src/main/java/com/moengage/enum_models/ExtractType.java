/*
 * Codes for extract_type, naming which part of a datetime a condition compares, such as the month
 * of the year.
 */
package com.moengage.enum_models;

public interface ExtractType {
    String HOUR_OF_DAY = "time_of_the_day";
    String DAY_OF_WEEK = "day_of_the_week";
    String DAY_OF_MONTH = "day_of_the_month";
    String MONTH_OF_YEAR = "month_of_the_year";
    String DATE_MONTH_OF_YEAR = "date_month_of_the_year";
}
