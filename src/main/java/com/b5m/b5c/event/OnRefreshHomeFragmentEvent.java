/*
 * Event carrying a public, mutable int status, which defaults to 0 when the no-argument
 * constructor is used.
 */
package com.b5m.b5c.event;

public class OnRefreshHomeFragmentEvent<T> {
    public int status;
    public OnRefreshHomeFragmentEvent() {
    }

    public OnRefreshHomeFragmentEvent(int status){
        this.status = status;
    }
}
