/*
 * Bundles one SpecialList with a list of recommended SpecialList items. Both stay null until they
 * are set.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

import java.util.List;

public class RecommendTopics extends BaseEntity {

    private SpecialList specialList;
    /**
     * Null until set, so callers that iterate over it should check for null first.
     */
    private List<SpecialList> recommendTopicList;


    public SpecialList getSpecialList() {
        return specialList;
    }

    public void setSpecialList(SpecialList specialList) {
        this.specialList = specialList;
    }

    public List<SpecialList> getRecommendTopicList() {
        return recommendTopicList;
    }

    public void setRecommendTopicList(List<SpecialList> recommendTopicList) {
        this.recommendTopicList = recommendTopicList;
    }
}
