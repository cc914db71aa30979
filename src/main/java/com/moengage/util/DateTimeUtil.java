package com.moengage.util;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.TimeZone;

public class DateTimeUtil {

    private final LocalDateTime dateTimeInstance;

    /**
     * The clock is read once here, so every later call sees that moment.
     */
    public DateTimeUtil() {
        dateTimeInstance = LocalDateTime.now();
    }

    public LocalDateTime getInstance() {
        return dateTimeInstance;
    }

    /**
     * The zone is attached to the captured wall-clock time without shifting it.
     */
    public ZonedDateTime getTimeWithTimeZone(TimeZone timeZone) {
        return getInstance().atZone(timeZone.toZoneId());
    }
}
