/*
 * Event carrying one public, mutable int status; the no-argument constructor leaves it 0.
 */
package com.b5m.b5c.event;

public  class  HomeReceiveshopEvent<T>{

    public HomeReceiveshopEvent() {
    }

    public int status;

    public HomeReceiveshopEvent(int status){
        this.status = status;
    }



}
