/*
 * Maps an image file name to a drawable id in the app package by removing ".png" and "." +
 * FileManager.gPNG and lowercasing. getIdentifier yields 0 when no drawable has that name.
 */
package com.obvilor.utils;

import android.content.Context;
import android.content.res.Resources;

import com.obvilor.storage.FileManager;

public class XNResourceUtils
{
	static public int getResourceIdByImageName(Context context, String fileName)
	{
		String drawableName = fileName.replace(".png", "");
		drawableName = drawableName.replace("."+FileManager.gPNG, "");
		drawableName = drawableName.toLowerCase();
		
		Resources res = context.getResources();
		return res.getIdentifier(drawableName, "drawable", context.getPackageName());
	}
	
}
