package com.jalnotra.model;

import java.io.File;
import java.io.Serializable;

/**
 * Serializable description of an APK. It holds names, the file and three string arrays, and every
 * field is null until set.
 */
public final class ApkInfo implements Serializable {

	private String fileName = null;
	private String packageName = null;
	private String appName = null;
	private String versionName = null;
	private File apkFile = null;
	private String[] activities;
	private String[] receivers;
	private String[] permissions;

	/**
	 *
	 * @param versionName the versionName to set
	 */
	public final void setVersionName(final String versionName) {
		this.versionName = versionName;
	}

	/**
	 *
	 * @param fileName the fileName to set
	 */
	public final void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	/**
	 *
	 * @param packageName the packageName to set
	 */
	public final void setPackageName(final String packageName) {
		this.packageName = packageName;
	}

	/**
	 *
	 * @return the apkFile
	 */
	public final File getApkFile() {
		return this.apkFile;
	}

	public final void setCertificate(final File certFile) {
	}

	/**
	 *
	 * @return the permissions
	 */
	public final String[] getPermissions() {
		// Returns the stored array itself, not a copy, so changing its elements changes this
		// object's state.
		return this.permissions;
	}

	/**
	 *
	 * @param apkFile the apkFile to set
	 */
	public final void setApkFile(final File apkFile) {
		this.apkFile = apkFile;
	}

	/**
	 *
	 * @param permissions the permissions to set
	 */
	public final void setPermissions(final String[] permissions) {
		// Stores the caller's array by reference, so later changes the caller makes show through
		// getPermissions. The same holds for activities and receivers.
		this.permissions = permissions;
	}

	/**
	 *
	 * @return the activities
	 */
	public final String[] getActivities() {
		return this.activities;
	}

	/**
	 *
	 * @param activities the activities to set
	 */
	public final void setActivities(final String[] activities) {
		// Stored by reference like permissions, and null is accepted.
		this.activities = activities;
	}

	/**
	 *
	 * @return the receivers
	 */
	public final String[] getReceivers() {
		return this.receivers;
	}

	/**
	 *
	 * @param receivers the receivers to set
	 */
	public final void setReceivers(final String[] receivers) {
		// Stored by reference like permissions, and null is accepted.
		this.receivers = receivers;
	}

	/**
	 *
	 * @return the fileName
	 */
	public final String getFileName() {
		return this.fileName;
	}

	/**
	 *
	 * @return the packageName
	 */
	public final String getPackageName() {
		return this.packageName;
	}

	/**
	 *
	 * @return the appName
	 */
	public final String getAppName() {
		return this.appName;
	}

	/**
	 *
	 * @param appName the appName to set
	 */
	public final void setAppName(final String appName) {
		this.appName = appName;
	}

	/**
	 *
	 * @return the versionName
	 */
	public final String getVersionName() {
		return this.versionName;
	}
}
