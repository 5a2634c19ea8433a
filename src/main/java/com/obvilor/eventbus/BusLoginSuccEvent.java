/*
 * Event holding an account, a password and an isMale flag, each copied unchanged into a public
 * field.
 */
package com.obvilor.eventbus;

/***
 * 登录成功事件
 *
 */
public class BusLoginSuccEvent {
	public String mAccount;
	public String mPassword;
	public boolean mIsMale;
	
	public BusLoginSuccEvent(String account, String password, boolean isMale){
		this.mAccount = account;
		this.mPassword = password;
		this.mIsMale = isMale;
	}

}
