/*
 * Event kinds for statistics, each carrying the numeric code that EventEntry sends as the et
 * field.
 */
package com.b5m.b5c.utils;

public enum EventType {
    EVENT_START_APP(1001),
    EVENT_EXIT_APP(1002),
    EVENT_ACTIVATE(1003),
    EVENT_CLICK(1007),
    EVENT_REVEAL(1008),
    EVENT_SEARCH(1012),
    EVENT_DOWNLOAD(1015);

    private int type;

    EventType(int type) {
        this.type = type;
    }

    public int getEventType() {
        return this.type;
    }
}
