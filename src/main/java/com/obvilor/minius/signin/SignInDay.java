/*
 * Plain public fields, read and written directly. status and kind have named defaults of 0.
 */
package com.obvilor.minius.signin;

/**
 * One day of the sign-in cycle shown in EveryDaySignInActivity's grid.
 */
public class SignInDay {
	
	public static final int DEFAULT_STATUS = 0;
	public static final int DEFAULT_KIND = 0;
	
	public boolean isLastDay;
	public int dayNumber;
	public int status;
	public int amount;
	public int kind;
}
