/*
 * Event carrying one public, mutable int status; the no-argument constructor leaves it 0.
 */
package com.b5m.b5c.event;

public  class  OnDeleteGoodsEvent<T>{

    public OnDeleteGoodsEvent() {
    }

    public int status;

    public OnDeleteGoodsEvent(int status){
        this.status = status;
    }
}
