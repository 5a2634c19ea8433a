/*
 * Plain holder for one knowledge row: an icon drawable resource id plus the title and description
 * the adapter shows. The fields stay at 0 and null until the setters run.
 */
package com.obvilor.minius.person.sweetness.knowledge;

public class SweetnessKnowledgeStruct {

    private int iconDrawableId;
    private String title;
    private String description;

    public int getIconDrawableId() {
        return iconDrawableId;
    }

    public void setIconDrawableId(int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
