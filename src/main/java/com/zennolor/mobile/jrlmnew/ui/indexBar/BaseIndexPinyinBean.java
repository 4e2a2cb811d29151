/*
 * Adds a stored pinyin string to BaseIndexBean and has subclasses supply getTarget. isNeedToPinyin
 * returns true unless a subclass overrides it.
 */
package com.zennolor.mobile.jrlmnew.ui.indexBar;

/**
 * 需要转拼音的索引基类：getTarget()返回要转拼音的文字（如国家名）。
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;//拼音

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    //是否需要转拼音，不需要时拼音即target本身
    public boolean isNeedToPinyin() {
        return true;
    }

    //需要转化成拼音的目标字段
    public abstract String getTarget();
}
