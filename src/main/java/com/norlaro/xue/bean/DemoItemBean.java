/*
 * List item whose view type is fixed at construction and reported through getItemType to
 * multi-type adapters, plus an arbitrary tag. Serializing it fails if the tag is not Serializable.
 */
package com.norlaro.xue.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class DemoItemBean implements MultiItemEntity, Serializable {
    private int itemType = 0;

    private Object tag;

    public DemoItemBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
