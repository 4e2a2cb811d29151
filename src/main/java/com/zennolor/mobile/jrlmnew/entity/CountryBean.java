/*
 * Region entry for the letter index; it supplies its name through getTarget() to the
 * pinyin-indexing base class.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.ui.indexBar.BaseIndexPinyinBean;

/**
 * 地区，按名称的拼音建索引。countryCode 为空表示“全部”。
 */
public class CountryBean extends BaseIndexPinyinBean {

    private String channelCountryName;
    private String countryCode;

    public CountryBean() {
    }

    public String getChannelCountryName() {
        return channelCountryName;
    }

    public void setChannelCountryName(String channelCountryName) {
        this.channelCountryName = channelCountryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * 索引栏按地区名转拼音。
     */
    @Override
    public String getTarget() {
        // Returns the region name unchanged, including null when no name was set.
        return channelCountryName;
    }
}
