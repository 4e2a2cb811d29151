/*
 * Shared serializable parent for the entity classes, with its version id fixed.
 */
package com.zennolor.mobile.jrlmnew.entity.base;

import java.io.Serializable;

public class  BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
