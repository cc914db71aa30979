package com.moengage.util;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtil {

    /**
     * Reads "2024-03-15T10:00:00.000+05:30", with the fraction, the seconds and the offset or "Z"
     * optional, "2024-03-15", and the month-day "03-15". A month-day takes the leap year 2000, so
     * "02-29" is a date too.
     */
    private static final DateTimeFormatter FORMAT = new DateTimeFormatterBuilder()
            .optionalStart().appendValue(ChronoField.YEAR, 4).appendLiteral('-').optionalEnd()
            .appendPattern("MM-dd")
            .optionalStart().appendLiteral('T').append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
            .optionalStart().appendOffsetId().optionalEnd()
            .parseDefaulting(ChronoField.YEAR, 2000)
            .toFormatter()
            .withResolverStyle(ResolverStyle.STRICT);

    /**
     * A text without an offset is read in timeZone, UTC when it is null, and a text without a time
     * is the start of its day. Returns null when the text is no date.
     */
    public static Date parseDate(String value, TimeZone timeZone) {
        TemporalAccessor parsed;
        try {
            parsed = FORMAT.parse(value);
        } catch (DateTimeParseException e) {
            return null;
        }

        LocalTime time = parsed.query(TemporalQueries.localTime());
        ZoneId zone = parsed.query(TemporalQueries.offset());
        if (zone == null) {
            zone = (timeZone == null) ? ZoneOffset.UTC : timeZone.toZoneId();
        }

        LocalDate date = LocalDate.from(parsed);
        return Date.from(date.atTime(time == null ? LocalTime.MIDNIGHT : time).atZone(zone).toInstant());
    }
}
