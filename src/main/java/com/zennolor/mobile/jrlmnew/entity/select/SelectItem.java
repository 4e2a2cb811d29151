/*
 * A named, numbered choice whose isSelected flag callers read and change directly.
 */
package com.zennolor.mobile.jrlmnew.entity.select;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

public class SelectItem extends BaseEntity {
    public String name;
    public int id;
    public boolean isSelected;
}
