/*
 * Data holder for one vote: its id and title, int flags whose meanings the class comment lists,
 * and the end time. Every int flag reads 0 when never set, so an unset voteChoose falls into the 0
 * case listed above.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 投票信息。voteChoose 0 需登录；voteLimit 1 单选；isCancel 1 可取消；voteStatus 3 进行中；isTimeLimit 1 不限时；endTime 毫秒。
 */
public class VoteInfo extends BaseEntity {

    private String id;
    private String title;
    private int voteChoose;
    private int voteLimit;
    private int isCancel;
    private int voteStatus;
    private int isTimeLimit;
    /**
     * A long because millisecond values pass the int limit quickly: 2^31 ms is only about 24.9
     * days. It reads 0 when never set.
     */
    private long endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVoteChoose() {
        return voteChoose;
    }

    public void setVoteChoose(int voteChoose) {
        this.voteChoose = voteChoose;
    }

    public int getVoteLimit() {
        return voteLimit;
    }

    public void setVoteLimit(int voteLimit) {
        this.voteLimit = voteLimit;
    }

    public int getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(int isCancel) {
        this.isCancel = isCancel;
    }

    public int getVoteStatus() {
        return voteStatus;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    public int getIsTimeLimit() {
        return isTimeLimit;
    }

    public void setIsTimeLimit(int isTimeLimit) {
        this.isTimeLimit = isTimeLimit;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
