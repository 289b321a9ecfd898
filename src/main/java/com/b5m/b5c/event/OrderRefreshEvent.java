/*
 * Event carrying a public, mutable int status, which is 0 unless passed to the constructor.
 */
package com.b5m.b5c.event;

public class OrderRefreshEvent<T> {
    public int status;

    public OrderRefreshEvent(){

    }

    public OrderRefreshEvent(int status){
        this.status = status;
    }
}
