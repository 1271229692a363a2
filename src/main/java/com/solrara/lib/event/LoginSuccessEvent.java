/*
 * Event that carries a login outcome and a registration flag; the one-argument constructor leaves
 * isRegister false.
 */
package com.solrara.lib.event;

/**
 * 登录成功事件
 */
public class LoginSuccessEvent extends BaseEvent {
	public boolean isSuccess = false;
	public boolean isRegister = false;
	
	public LoginSuccessEvent(boolean isSuccess){
		this.isSuccess=isSuccess;
	}
	public LoginSuccessEvent(boolean isSuccess,boolean isRegister){
		this.isSuccess=isSuccess;
		this.isRegister=isRegister;
	}
}
