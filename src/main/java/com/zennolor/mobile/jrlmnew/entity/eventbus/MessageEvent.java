package com.zennolor.mobile.jrlmnew.entity.eventbus;

/**
 * All fields are public and mutable. clazz is a raw Class and is not tied to T.
 */
public class MessageEvent<T> {

    public String name;//对象名称
    public T params;//对象
    public Class clazz;//对象类型
    public boolean privateMsg = false;//是否是发个自己的消息
    public int index;//索引
    public int flag;//标记
}
