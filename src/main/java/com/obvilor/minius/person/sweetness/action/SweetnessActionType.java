/*
 * Lists the action kinds, each with a text label returned by toString and an integer code from
 * getCode; EMPTY uses -1 and the rest run from 0 to 16 in declaration order.
 */
package com.obvilor.minius.person.sweetness.action;

import java.io.Serializable;

/**
 * 情侣甜蜜甜蜜界面的动作类型。
 */
public enum SweetnessActionType implements Serializable {
    EMPTY    ("empty",      -1),
    TOUCH    ("touch",       0),
    HUG      ("hug",         1),
    NAUGHTY  ("naughty",     2),
    WASHBOARD("wash_board",  3),
    HANDS    ("hand_in_hand",4),
    KISS     ("kiss",        5),
    EMBRACE  ("embrace",     6),
    HAPPY    ("happy",       7),
    BARK     ("bark",        8),
    MISSING  ("missing",     9),
    BAD      ("bad",        10),
    ANGRY    ("angry",      11),
    SORRY    ("sorry",      12),
    SICK     ("sick",       13),
    SAD      ("sad",        14),
    HIT      ("hit",        15),
    MEOW     ("meow",       16);

    private int mCode;
    private String mLabel;

    /**
     * Arguments are label first, then code.
     */
    private SweetnessActionType(String label, int code) {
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
