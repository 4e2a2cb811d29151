/*
 * Gathers one vote's data: its info object, a total count, one VoteProgress per option and a voted
 * flag. All of it stays at default values until set.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

import java.util.List;

public class VoteEntity extends BaseEntity {

    private VoteInfo voteInfo;
    private long voteRealCount;
    /**
     * Results for each option. Each VoteProgress has its own voted flag besides the one here.
     */
    private List<VoteProgress> voteTagDTOs;

    private boolean voted;
    private String appIds;

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    public long getVoteRealCount() {
        return voteRealCount;
    }

    public void setVoteRealCount(long voteRealCount) {
        this.voteRealCount = voteRealCount;
    }

    public List<VoteProgress> getVoteTagDTOs() {
        return voteTagDTOs;
    }

    public void setVoteTagDTOs(List<VoteProgress> voteTagDTOs) {
        this.voteTagDTOs = voteTagDTOs;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }
}
