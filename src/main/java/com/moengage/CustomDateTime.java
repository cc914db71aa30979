/*
 * Wraps one mutable LocalDateTime, built either from explicit fields or from the current clock,
 * and can attach a time zone to it. The constructors are package-private, and setInstance lets
 * callers replace the wrapped value later.
 */
package com.moengage;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.TimeZone;

public class CustomDateTime {
    LocalDateTime instance;

    /**
     * LocalDateTime.of throws DateTimeException on an out-of-range field, for example month 13 or
     * 30 February.
     */
    CustomDateTime (int year, int month, int day, int hour, int minute, int second) {
        this.instance =  LocalDateTime.of(year, month, day, hour, minute, second);
    }

    CustomDateTime () {
        // Reads the system clock in the JVM default time zone.
        this.instance = LocalDateTime.now();
    }

    /**
     * atZone keeps the wall-clock time and only attaches the zone, so 10:00 with a +05:30 zone
     * gives 10:00+05:30, not a converted instant.
     */
    public ZonedDateTime getTimeWithTimeZone (TimeZone timeZone) {
        return instance.atZone(timeZone.toZoneId());
    }

    public LocalDateTime getInstance() {
        return instance;
    }

    public void setInstance(LocalDateTime instance) {
        this.instance = instance;
    }
}
