/*
 * Persistent unit plan for one organization, year and check rule. It shares most fields with
 * PYearPlan: the project and rule names, SQL, remark, period, value category and value, and the
 * creator data. It adds a status flag and an explicit start and end date for the check, and it has
 * no modifier fields.
 */
package com.dalvelia.yearplan.pplan.vo;

import com.dalvelia.platform.organization.organ.domain.Organ;
import com.dalvelia.platform.permission.user.domain.User;
import java.io.Serializable;
import java.util.Date;

/**
 * 单位计划：某组织某年对一条检查规则的计划，status 1 为使用
 */
public class Pplan implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pplanId;
	private Integer planYear; //计划年份
	/**
	 * Spring's copyProperties matches properties by name and type. Between this class and
	 * PYearPlan it would carry the shared fields but not ruleId to checkRuleId, playYear to
	 * planYear, or the two ids.
	 */
	private String checkRuleId; //检查规则
	/**
	 * Boxed Integer, so it may be null as well as 1 or another code.
	 */
	private Integer status; //是否使用
	private String checkProjectName; //检查项目名称
	private String checkRuleName; //检查规则名称
	private String checkSql; //执行sql
	private String remark; //备注
	private Integer checkPeriod; //检查类别
	private String checkValueCategory; //检查值的类别
	/**
	 * Value held as text, as in PYearPlan.
	 */
	private String checkValue; //检查值
	/**
	 * The two dates are stored separately, and nothing here checks that startDate is not after
	 * endDate.
	 */
	private Date startDate; //检查起始日期
	private Date endDate; //检查结束日期
	private User createPerson;
	private Organ createOrgan;
	private Date createTime;

	public String getPplanId() {
		return pplanId;
	}

	public void setPplanId(String pplanId) {
		this.pplanId = pplanId;
	}

	public Integer getPlanYear() {
		return planYear;
	}

	public void setPlanYear(Integer planYear) {
		this.planYear = planYear;
	}

	public String getCheckRuleId() {
		return checkRuleId;
	}

	public void setCheckRuleId(String checkRuleId) {
		this.checkRuleId = checkRuleId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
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

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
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

}
