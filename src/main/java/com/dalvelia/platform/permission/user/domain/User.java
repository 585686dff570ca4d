/*
 * Serializable user account with an id, a login name and an organization. PlatformAction reads the
 * signed-in instance from the HTTP session under CURRENT_USER.
 */
package com.dalvelia.platform.permission.user.domain;

import com.dalvelia.platform.organization.organ.domain.Organ;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String loginName;

	/**
	 * The organization the user belongs to, or null while it is unset.
	 */
	private Organ organ;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public Organ getOrgan() {
		return organ;
	}

	public void setOrgan(Organ organ) {
		this.organ = organ;
	}
}
