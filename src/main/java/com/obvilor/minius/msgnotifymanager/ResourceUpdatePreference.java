/*
 * Keeps one persistent flag per mall (clothing, furniture, pet and estate) saying whether it has
 * new resources, stored as booleans in the global XNViewPreferenceManager. A flag that was never
 * written reads as false. ResourceUpdateManager raises these flags after a check and lowers the
 * one for the mall currently open.
 */
package com.obvilor.minius.msgnotifymanager;

import com.obvilor.common.GlobalApp;
import com.obvilor.utils.xnviewpreferenceutils.XNViewPreferenceManager;

public class ResourceUpdatePreference
{
	/**
	 * The key strings are what is saved in storage, so renaming one makes the old value
	 * unreachable and the flag reads false again.
	 */
	private static final String RESOURCE_CLOTHING_MALL_NEW = "RESOURCE_CLOTHING_MALL_NEW";	
	private static final String RESOURCE_FURNITURE_MALL_NEW = "RESOURCE_FURNITURE_MALL_NEW";
	private static final String RESOURCE_PET_MALL_NEW = "RESOURCE_PET_MALL_NEW";
	private static final String RESOURCE_ESTATE_MALL_NEW = "RESOURCE_ESTATE_MALL_NEW";
	
	public static boolean clothingMallHasNew()
	{
		return XNViewPreferenceManager.getGlobalInstance(GlobalApp.gGlobalApp).getBoolean(RESOURCE_CLOTHING_MALL_NEW, false);
	}
	
	public static void setClothingMallNew(boolean hasNew)
	{
		XNViewPreferenceManager.getGlobalInstance(GlobalApp.gGlobalApp).setBoolean(RESOURCE_CLOTHING_MALL_NEW, hasNew);
	}
	
	public static boolean furnitureMallHasNew()
	{
		return XNViewPreferenceManager.getGlobalInstance(GlobalApp.gGlobalApp).getBoolean(RESOURCE_FURNITURE_MALL_NEW, false);
	}
	
	public static void setFurnitureMallNew(boolean hasNew)
	{
		XNViewPreferenceManager.getGlobalInstance(GlobalApp.gGlobalApp).setBoolean(RESOURCE_FURNITURE_MALL_NEW, hasNew);
	}
	
	public static boolean petMallHasNew()
	{
		return XNViewPreferenceManager.getGlobalInstance(GlobalApp.gGlobalApp).getBoolean(RESOURCE_PET_MALL_NEW, false);
	}
	
	public static void setPetMallNew(boolean hasNew)
	{
		XNViewPreferenceManager.getGlobalInstance(GlobalApp.gGlobalApp).setBoolean(RESOURCE_PET_MALL_NEW, hasNew);
	}
	
	public static boolean estateMallHasNew()
	{
		return XNViewPreferenceManager.getGlobalInstance(GlobalApp.gGlobalApp).getBoolean(RESOURCE_ESTATE_MALL_NEW, false);
	}
	
	public static void setEstateMallNew(boolean hasNew)
	{
		XNViewPreferenceManager.getGlobalInstance(GlobalApp.gGlobalApp).setBoolean(RESOURCE_ESTATE_MALL_NEW, hasNew);
	}
}
