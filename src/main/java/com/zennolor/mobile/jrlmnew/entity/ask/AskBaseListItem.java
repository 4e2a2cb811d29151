/*
 * Row model for a question-and-answer list; MultiItemEntity lets the adapter choose the row layout
 * from getItemType.
 */
package com.zennolor.mobile.jrlmnew.entity.ask;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 问答。itemType：1 回答，0 空，2 出错；whole 为时间文字。
 */
public class AskBaseListItem extends BaseEntity implements MultiItemEntity {

    /**
     * Unlike ActItem, 0 here means the empty row, so an item whose type is never set renders as
     * empty rather than as an answer.
     */
    private int itemType;
    private String answerTitle;
    private String whole;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getAnswerTitle() {
        return answerTitle;
    }

    public void setAnswerTitle(String answerTitle) {
        this.answerTitle = answerTitle;
    }

    public String getWhole() {
        return whole;
    }

    public void setWhole(String whole) {
        this.whole = whole;
    }
}
