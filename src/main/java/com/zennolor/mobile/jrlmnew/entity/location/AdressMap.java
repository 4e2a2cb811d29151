/*
 * One address result with its formatted text, geometry, place id, component list and type tags.
 */
package com.zennolor.mobile.jrlmnew.entity.location;

import java.util.ArrayList;

public class AdressMap {
    public String formatted_address;
    public Geometry geometry;
    public String place_id;
    public ArrayList<BaseMapBean>  address_components;
    public ArrayList<String> types;
}
