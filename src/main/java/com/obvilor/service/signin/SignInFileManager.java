/*
 * Builds the sign-in directory path as a "signin" subfolder of the file manager's base directory,
 * passed through FileDirStrManager.getDirStr.
 */
package com.obvilor.service.signin;

import com.obvilor.storage.FileDirStrManager;
import com.obvilor.storage.FileManager;

import java.io.File;

public class SignInFileManager {
	private static final String DIR_NAME = "signin";
	
	public static String getDir() {
		return FileDirStrManager
				.getDirStr(FileManager.getInstance().getBaseDirectory() + File.separator + DIR_NAME);
	}
}
