/*
 * Holds one vote option's result: the tag, its raw count, a percentage as a float and a voted
 * flag.
 */
package com.zennolor.mobile.jrlmnew.entity;

public class VoteProgress{
    
    /**
     * Stored as given to its setter; nothing here works it out from tagRealCount.
     */
    private float percentage;
    private int tagRealCount;
    private VoteTag voteTag;

    private boolean voted;

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public int getTagRealCount() {
        return tagRealCount;
    }

    public void setTagRealCount(int tagRealCount) {
        this.tagRealCount = tagRealCount;
    }

    public VoteTag getVoteTag() {
        return voteTag;
    }

    public void setVoteTag(VoteTag voteTag) {
        this.voteTag = voteTag;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }
}
