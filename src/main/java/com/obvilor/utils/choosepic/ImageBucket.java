/*
 * One folder of pictures: its name, its image count and its image items.
 */
package com.obvilor.utils.choosepic;

import java.util.List;

/**
 * 描述:包裹图片, 将它们分类放到对应的文件夹中
 */
public class ImageBucket {
	/**
	 * 图片的数量
	 */
	public int count = 0;
	public String bucketName;
	/**
	 * 图片集列表
	 */
	public List<ImageItem> imageList;
}
