/*
 * Static lists shared by the picker screens; dataList starts null until code assigns it.
 */
package com.obvilor.utils.choosepic;

import java.util.ArrayList;
import java.util.List;

public class PicChooseGlobal {

    public static List<String> listSelectedPicPath = new ArrayList<>();
    public static List<ImageItem> selectedItem = new ArrayList<>();
    public static List<String> deletePicList = new ArrayList<>();
    public static List<ImageItem> dataList;
}
