/*
 * One row of a multi-type list. The item type fixed at construction picks the row layout, and the
 * constructor used decides whether the row carries a floor name, a payload or neither.
 */
package com.b5m.b5c.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 今日特价列表的一行: 分类标签栏、楼层标题或商品
 */
public class ClassifyGoodsItem<T> implements MultiItemEntity {

    /**
     * Returned to the adapter through MultiItemEntity to choose the row layout.
     */
    private final int itemType;

    private String classifyFloorName;

    private T data;

    /**
     * Leaves both name and data null, which ClassifyTabIndicator.rowOf reads as the tab bar row.
     */
    public ClassifyGoodsItem(int itemType) {
        this.itemType = itemType;
    }

    public ClassifyGoodsItem(int itemType, String classifyFloorName) {
        this.itemType = itemType;
        this.classifyFloorName = classifyFloorName;
    }

    public ClassifyGoodsItem(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getClassifyFloorName() {
        return classifyFloorName;
    }

    public T getData() {
        return data;
    }
}
