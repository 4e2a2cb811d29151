/*
 * Holds one tag used both as the index letter and as the sticky header text from getSuspensionTag.
 * isShowSuspension always returns true.
 */
package com.zennolor.mobile.jrlmnew.ui.indexBar;

/**
 * 带索引tag的基类：tag即悬停标题和索引栏的字母。
 */
public abstract class BaseIndexBean implements ISuspensionInterface {
    private String baseIndexTag;//所属的分类（城市的汉语拼音首字母）

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
