/*
 * Data-less marker event; its type alone asks listeners to refresh the cart.
 */
package com.b5m.b5c.event;

/**
 * 刷新购物车
 */
public class OnRefreshShoppingevent {

    public OnRefreshShoppingevent() {
    }
}
