/*
 * A coordinate pair whose latitude and longitude are both kept as strings.
 */
package com.zennolor.mobile.jrlmnew.entity.location;

public class LocaionBase {
    public String lat;
    public String lng;
}
