/*
 * Serializable organization record with an id and a name. getName returns the same field as
 * getOrganName, so either property name reads the name.
 */
package com.dalvelia.platform.organization.organ.domain;

import java.io.Serializable;

/**
 * 组织（单位）
 */
public class Organ implements Serializable {

	private static final long serialVersionUID = 1L;

	private String organId;

	private String organName;

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	/** 与 getOrganName 相同 */
	public String getName() {
		return organName;
	}
}
