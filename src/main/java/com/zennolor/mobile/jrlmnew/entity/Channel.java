/*
 * Plain holder for one channel's id and display name, read directly through public fields.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 频道。字段直接读取，所以保持 public。
 */
public class Channel extends BaseEntity {
    public String channelId;
    public String channelName;

    public Channel() {
    }
}
