/*
 * Event carrying a public, mutable int status, which is 0 unless passed to the constructor.
 */
package com.b5m.b5c.event;

public  class  LoginoutEvent<T>{

    public LoginoutEvent() {
    }

    public int status;
    public LoginoutEvent(int status){
        this.status = status;
    }
}
