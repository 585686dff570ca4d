/*
 * Persistent yearly plan holding, for one organization and year, one check rule with its project
 * name and rule name stored as text. It also holds the SQL to run, a check period code, and a
 * check value with its category as strings. Besides the creator, owning organization and creation
 * time, it records a last modifier and a modification time, which Pplan does not have.
 */
package com.dalvelia.yearplan.pYearPlan.vo;

import com.dalvelia.platform.organization.organ.domain.Organ;
import com.dalvelia.platform.permission.user.domain.User;
import java.io.Serializable;
import java.util.Date;

/**
 * 年度计划：某组织某年对一条检查规则的检查周期与检查值
 */
public class PYearPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The property name is yearPlayId exactly, and the accessors use it, so bindings and mappings
	 * must use that name.
	 */
	private String yearPlayId;
	private Integer playYear; //计划年份
	/**
	 * The rule is held as a plain id string, unlike createPerson and createOrgan, which are object
	 * references.
	 */
	private String ruleId; //检查规则
	private String checkProjectName; //检查项目名称
	private String checkRuleName; //检查规则名称
	/**
	 * SQL text stored as given, and nothing here checks it.
	 */
	private String checkSql; //执行sql
	private String remark; //备注
	/**
	 * Integer period code, of the same type as in Pplan and PPlanTaskResponse.
	 */
	private Integer checkPeriod; //检查类别
	private String checkValueCategory; //检查值的类别
	/**
	 * Held as text whatever its category, so a numeric value must be parsed before it is compared
	 * with a number.
	 */
	private String checkValue; //检查值
	private User createPerson;
	private Organ createOrgan;
	private Date createTime;
	private User modifyPerson;
	private Date modifyTime;

	public String getYearPlayId() {
		return yearPlayId;
	}

	public void setYearPlayId(String yearPlayId) {
		this.yearPlayId = yearPlayId;
	}

	public Integer getPlayYear() {
		return playYear;
	}

	public void setPlayYear(Integer playYear) {
		this.playYear = playYear;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getCheckProjectName() {
		return checkProjectName;
	}

	public void setCheckProjectName(String checkProjectName) {
		this.checkProjectName = checkProjectName;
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

	public void setCheckSql(String checkSql) {
		this.checkSql = checkSql;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getCheckPeriod() {
		return checkPeriod;
	}

	public void setCheckPeriod(Integer checkPeriod) {
		this.checkPeriod = checkPeriod;
	}

	public String getCheckValueCategory() {
		return checkValueCategory;
	}

	public void setCheckValueCategory(String checkValueCategory) {
		this.checkValueCategory = checkValueCategory;
	}

	public String getCheckValue() {
		return checkValue;
	}

	public void setCheckValue(String checkValue) {
		this.checkValue = checkValue;
	}

	public User getCreatePerson() {
		return createPerson;
	}

	public void setCreatePerson(User createPerson) {
		this.createPerson = createPerson;
	}

	public Organ getCreateOrgan() {
		return createOrgan;
	}

	public void setCreateOrgan(Organ createOrgan) {
		this.createOrgan = createOrgan;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public User getModifyPerson() {
		return modifyPerson;
	}

	public void setModifyPerson(User modifyPerson) {
		this.modifyPerson = modifyPerson;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

}
