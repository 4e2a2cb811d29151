/*
 * A bounding box given by its northeast and southwest coordinate corners.
 */
package com.zennolor.mobile.jrlmnew.entity.location;

public class ViewPort {
    public LocaionBase northeast;
    public LocaionBase southwest;
}
