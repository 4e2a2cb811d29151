/*
 * Top-level wrapper holding a list of address results and a status string.
 */
package com.zennolor.mobile.jrlmnew.entity.location;

import java.util.ArrayList;

public class ReturnJson {

    public ArrayList<AdressMap> results;
    public String status;
}
