/*
 * Stand-in for the RecyclerView adapter helper library (com.chad.library), which no package
 * registry serves; written from the app's calls, with only the members it uses.
 */
package com.chad.library.adapter.base.entity;

/** A row of a BaseMultiItemQuickAdapter: its type picks the row's layout. */
public interface MultiItemEntity {

    int getItemType();
}
