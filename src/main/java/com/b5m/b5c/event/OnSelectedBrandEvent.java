/*
 * Event carrying one public, mutable int status; the no-argument constructor leaves it 0.
 */
package com.b5m.b5c.event;

public  class  OnSelectedBrandEvent<T>{

    public OnSelectedBrandEvent() {
    }

    public int status;

    public OnSelectedBrandEvent(int status){
        this.status = status;
    }

}
