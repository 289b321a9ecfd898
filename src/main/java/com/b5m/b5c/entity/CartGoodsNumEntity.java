/*
 * Cart data held as two lists of groups, whose value list sizes add up to the badge count; every
 * list starts empty rather than null.
 */
package com.b5m.b5c.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车(site/showcart): 两类商品的分组, 角标为各组商品行数之和
 */
public class CartGoodsNumEntity {

    private List<Group> type0 = new ArrayList<>();

    private List<Group> type1 = new ArrayList<>();

    public List<Group> getType0() {
        return type0;
    }

    public List<Group> getType1() {
        return type1;
    }

    public static class Group {

        private List<Object> value = new ArrayList<>();

        public List<Object> getValue() {
            return value;
        }
    }
}
