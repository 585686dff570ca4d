/*
 * Serializable person record that holds only an identifier and a name. Its accessors get and set
 * the fields with no checks.
 */
package com.dalvelia.platform.organization.userinfo.domain;

import java.io.Serializable;

/**
 * 人员信息
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userInfoId;

	private String name;

	public String getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(String userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
