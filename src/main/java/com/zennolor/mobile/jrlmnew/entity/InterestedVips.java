package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 推荐关注的用户。
 */
public class InterestedVips extends BaseEntity {
}
