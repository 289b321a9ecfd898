/*
 * Data-less marker event; its type alone asks listeners to refresh after login.
 */
package com.b5m.b5c.event;

/**
 * 登录后刷新
 */
public class OnRefreshevent {

    public OnRefreshevent() {
    }
}
