/*
 * Serializable set of region fields for a location, all strings except the integer ret.
 */
package com.zennolor.mobile.jrlmnew.entity.location;

import java.io.Serializable;

public class CountryMap implements Serializable {
    /**
     * A fixed version id keeps earlier serialized forms readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    public int ret;
    public String country;
    public String district;
    public String currencyId;
    public String end;
    public String city;
    public String type;
    public String desc;
    public String isp;
    public String province;
    public String start;
    public String symbol;
}
