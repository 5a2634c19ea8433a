/*
 * Marks which area a view belongs to: the optional strip, the chosen area, or an empty chosen
 * slot; each constant has a descriptive label from toString and a code from 1 to 3.
 */
package com.obvilor.minius.person.sweetness.action;

import java.io.Serializable;

/**
 * 甜蜜界面Action所在的View类型。
 */
public enum ViewType implements Serializable {
    OPTIONAL("optional action view",    1),
    CHOSEN  ("chosen action view",      2),
    EMPTY   ("empty view for chosen action area",     3);

    private int mCode;
    private String mLabel;

    private ViewType(String label, int code) {
        mCode = code;
        mLabel = label;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return mLabel;
    }
}
