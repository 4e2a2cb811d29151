/*
 * Position data for an address result: point, viewport, location type and place id.
 */
package com.zennolor.mobile.jrlmnew.entity.location;

public class Geometry {
    public String location_type;
    public LocaionBase locaion;
    public ViewPort viewport;
    public String place_id;
}
