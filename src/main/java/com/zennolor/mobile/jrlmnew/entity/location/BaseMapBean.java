/*
 * One address component with its long and short name and its type tags.
 */
package com.zennolor.mobile.jrlmnew.entity.location;

import java.util.ArrayList;

public class BaseMapBean {
    public String long_name;
    public String short_name;
    public ArrayList<String> types;
}
