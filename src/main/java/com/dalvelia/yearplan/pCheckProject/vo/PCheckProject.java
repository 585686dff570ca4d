/*
 * Check project record with a name, an integer status code and a list of check rules, with plain
 * accessors. The tests show that a delete only sets the status to 0 and that lists hide such rows.
 */
package com.dalvelia.yearplan.pCheckProject.vo;

import com.dalvelia.yearplan.pCheckRule.vo.PCheckRule;
import java.io.Serializable;
import java.util.List;

/**
 * 检查项目，status：1 启用，2 禁用，0 删除
 */
public class PCheckProject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String checkProjectId;
	private String checkProjectName; //项目名称
	private Integer status; //状态
	/**
	 * The list is stored and returned as given, so the caller and this object share the same
	 * instance.
	 */
	private List<PCheckRule> checkRules; //有效的检查规则

	public String getCheckProjectId() {
		return checkProjectId;
	}

	public void setCheckProjectId(String checkProjectId) {
		this.checkProjectId = checkProjectId;
	}

	public String getCheckProjectName() {
		return checkProjectName;
	}

	public void setCheckProjectName(String checkProjectName) {
		this.checkProjectName = checkProjectName;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public List<PCheckRule> getCheckRules() {
		return checkRules;
	}

	public void setCheckRules(List<PCheckRule> checkRules) {
		this.checkRules = checkRules;
	}

}
