/*
 * Holds one check rule as a plain serializable bean: its key, the check project it belongs to, a
 * name, the SQL text that runs the check, a validity status and a remark. The fields are read and
 * written only through the paired getters and setters.
 */
package com.dalvelia.yearplan.pCheckRule.vo;

import com.dalvelia.yearplan.pCheckProject.vo.PCheckProject;

import java.io.Serializable;

/**
 * 功能描述：扩展检查规则扩展表
 */
public class PCheckRule implements Serializable{
	/*
	 * 主键
	 */
	private String checkRuleId;
	/*
	 * 检查项目
	 */
	private PCheckProject bmPCheckProject;
	/*
	 * 规则名称
	 */
	private String checkRuleName;
	/*
	 * 运行检查的SQL脚本
	 */
	private String checkSql;
	/*
	 * 是否有效
	 */
	private int status;
	/*
	 * 备注
	 */
	private String remark;
	
	public String getCheckRuleId() {
		return checkRuleId;
	}
	public void setCheckRuleId(String checkRuleId) {
		this.checkRuleId = checkRuleId;
	}
	public PCheckProject getBmPCheckProject() {
		return bmPCheckProject;
	}
	public void setBmPCheckProject(PCheckProject bmPCheckProject) {
		this.bmPCheckProject = bmPCheckProject;
	}
	public String getCheckRuleName() {
		return checkRuleName;
	}
	public void setCheckRuleName(String checkRuleName) {
		this.checkRuleName = checkRuleName;
	}
	public String getCheckSql() {
		return checkSql;
	}
	/**
	 * Stores the SQL text as given, with no checking of its content.
	 */
	public void setCheckSql(String checkSql) {
		this.checkSql = checkSql;
	}
	public int getStatus() {
		return status;
	}
	/**
	 * Any int is accepted here; the bean gives no meaning to particular status values.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
