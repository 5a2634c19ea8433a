/*
 * Plain holder for one skill popup's texts and level. The fields are public, so they can be read
 * or written directly as well as through the setters.
 */
package com.obvilor.minius.petcat.littlecat;

/**
 * Name, required level and description shown in the popup of one little cat skill.
 */
public class LittleCatPopupDescription {
    public String mName;
    public int mRequiredLevel;
    public String mDescription;

    public void setmName(String name) {
        mName = name;
    }

    public void setmRequiredLevel(int requiredLevel) {
        mRequiredLevel = requiredLevel;
    }

    public void setmDescription(String description) {
        mDescription = description;
    }
}
