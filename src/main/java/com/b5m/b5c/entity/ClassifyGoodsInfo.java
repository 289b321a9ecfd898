/*
 * Pairs a classification name with a list of GoodsEntity items from DailySpecialDataEntity; both
 * values are stored and returned exactly as given, and both stay null until set.
 */
package com.b5m.b5c.entity;

import java.util.List;

public class ClassifyGoodsInfo {

    private String classifyName;
    private List<DailySpecialDataEntity.GoodsEntity> goodsList;

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public List<DailySpecialDataEntity.GoodsEntity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<DailySpecialDataEntity.GoodsEntity> goodsList) {
        this.goodsList = goodsList;
    }


}
