/*
 * Captures the current local time once at construction, so every later call on the same instance
 * refers to that one moment.
 */
package com.moengage.util;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.TimeZone;

public class DateTimeUtil {

    private final LocalDateTime dateTimeInstance;

    public DateTimeUtil() {
        dateTimeInstance = LocalDateTime.now();
    }

    public LocalDateTime getInstance() {
        return dateTimeInstance;
    }

    /**
     * The captured moment as a wall-clock time in the given zone.
     */
    public ZonedDateTime getTimeWithTimeZone(TimeZone timeZone) {
        // The stored time has no zone, so it is read in the JVM default zone and then shifted
        // keeping the instant, e.g. 10:00 at UTC becomes 15:30 at UTC+5:30.
        return getInstance().atZone(ZoneId.systemDefault()).withZoneSameInstant(timeZone.toZoneId());
    }
}
