/*
 * Caches a row's icon and two text views so the adapter looks them up once per inflated row.
 */
package com.obvilor.minius.person.sweetness.knowledge;

import android.widget.ImageView;
import android.widget.TextView;

public class SweetnessKnowledgeItemHolder {

    public ImageView mKnowledgeIconIv = null;
    public TextView mKnowledgeTitleTv = null;
    public TextView mKnowledgeDescriptionTv = null;

}
