// stubs/: the row-type interface of the small multi-type list adapter replacement.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
