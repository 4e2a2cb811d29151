/*
 * Serializable builder whose writeObject and readObject replace default serialization, so it
 * round-trips as one UTF string.
 */
package com.zennolor.mobile.jrlmnew.entity;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * 可序列化的 SpannableStringBuilder，用于搜索结果中高亮的标题。序列化时只保留文字。
 */
public class MyStringBuilder extends SpannableStringBuilder implements Serializable {

    private static final long serialVersionUID = 1L;

    public MyStringBuilder(String text) {
        super(text);
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        out.writeUTF(toString());
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException {
        // On deserialization the builder starts empty from its superclass no-arg constructor, so
        // appending restores exactly the written text.
        append(in.readUTF());
    }
}
