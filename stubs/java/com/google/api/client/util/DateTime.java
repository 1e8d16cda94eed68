// Stand-in for the Google HTTP client's DateTime: a time in milliseconds, read from RFC 3339 text.
package com.google.api.client.util;

import java.time.OffsetDateTime;
import java.util.Date;

public class DateTime {
    private final long value;

    public DateTime(Date date) {
        this.value = date.getTime();
    }

    public DateTime(long value) {
        this.value = value;
    }

    public DateTime(String rfc3339) {
        this.value = OffsetDateTime.parse(rfc3339).toInstant().toEpochMilli();
    }

    public long getValue() {
        return value;
    }
}
