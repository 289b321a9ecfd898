/*
 * Data-less marker event; its type alone is the signal to return home.
 */
package com.b5m.b5c.event;

/**
 * 回到首页
 */
public class Event {

    public Event() {
    }
}
