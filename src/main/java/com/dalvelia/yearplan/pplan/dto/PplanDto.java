/*
 * Wraps a list of Pplan records; editing passes a list of these to updatePplan.
 */
package com.dalvelia.yearplan.pplan.dto;

import com.dalvelia.yearplan.pplan.vo.Pplan;

import java.util.List;

public class PplanDto {
	List<Pplan> pplanList;

	public List<Pplan> getPplanList() {
		return pplanList;
	}

	public void setPplanList(List<Pplan> pplanList) {
		this.pplanList = pplanList;
	}

	
}
