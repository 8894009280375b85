/*
 * Couples an ip and an accountPrefix in public fields set by the constructor.
 */
package com.zenlelio.ham.bean;

/**
 * 登录尝试实体类
 */
public class LoginTryEntry {
	/**
	 * 服务器地址
	 */
	public String ip;
	/**
	 * 账号前缀
	 */
	public String accountPrefix;

	public LoginTryEntry(String ip, String accountPrefix) {
		this.ip = ip;
		this.accountPrefix = accountPrefix;
	}
}
