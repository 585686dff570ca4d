/*
 * Carries one planned check task as a serializable bean. It holds the year, month, week and day
 * slot, the period type, the check project and rule names, the date window, the query text and
 * expected value, and the creating user and organ. Plain accessors set and read the fields;
 * nothing is validated or derived here.
 */
package com.dalvelia.yearplan.pPlanTask.vo;

import com.dalvelia.platform.organization.organ.domain.Organ;
import com.dalvelia.platform.permission.user.domain.User;

import java.io.Serializable;
import java.util.Date;

public class PYearPlanTask implements Serializable {

	/**
	 * String identifier, matching the String key type that PPlanTaskService uses for these tasks.
	 */
	private String planTaskId;

	/**
	 * The calendar fields are boxed, so any of them can be null, and unboxing a null one into an
	 * int throws.
	 */
	private Integer taskYear; //任务年份

	private Integer taskMonth; //任务月份

	private Integer week; //任务周

	private Integer day; //任务天

	/**
	 * PPlanTaskService methods take the period as an int, so a null here must be checked before it
	 * is passed on.
	 */
	private Integer checkPeriod; //检查类别

	private String checkProjectName; //检查项目名称

	private String checkRuleName; //检查规则名称

	private Date checkDateStart; //检查起始日期

	private Date checkDateStop; //检查结束日期

	/**
	 * Held as plain text; this class neither parses nor runs it.
	 */
	private String checkSql; //执行sql

	/**
	 * Category and value are two independent strings, with no check that they agree.
	 */
	private String checkValueCategory;  //检查值的类别

	private String checkValue; //检查值

	private String remark; //备注

	/**
	 * Serializing a task also serializes these referenced objects, so their classes must be
	 * serializable or writing fails.
	 */
	private User createPerson;

	private Organ createOrgan;

	// 表单编辑校验错误信息
	private String errorString;

	/**
	 * @return the checkValueCategory
	 */
	public String getCheckValueCategory() {
		return checkValueCategory;
	}

	public String getPlanTaskId() {
		return planTaskId;
	}

	public void setPlanTaskId(String planTaskId) {
		this.planTaskId = planTaskId;
	}

	public Integer getTaskYear() {
		return taskYear;
	}

	public void setTaskYear(Integer taskYear) {
		this.taskYear = taskYear;
	}

	public Integer getTaskMonth() {
		return taskMonth;
	}

	public void setTaskMonth(Integer taskMonth) {
		this.taskMonth = taskMonth;
	}

	public Integer getWeek() {
		return week;
	}

	public void setWeek(Integer week) {
		this.week = week;
	}

	public Integer getDay() {
		return day;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	public Integer getCheckPeriod() {
		return checkPeriod;
	}

	public void setCheckPeriod(Integer checkPeriod) {
		this.checkPeriod = checkPeriod;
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

	public Date getCheckDateStart() {
		return checkDateStart;
	}

	public void setCheckDateStart(Date checkDateStart) {
		this.checkDateStart = checkDateStart;
	}

	public Date getCheckDateStop() {
		return checkDateStop;
	}

	public void setCheckDateStop(Date checkDateStop) {
		this.checkDateStop = checkDateStop;
	}

	public String getCheckSql() {
		return checkSql;
	}

	public void setCheckSql(String checkSql) {
		this.checkSql = checkSql;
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


	public String getRemark() {
		return remark;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the errorString
	 */
	public String getErrorString() {
		return errorString;
	}

	/**
	 * @param errorString the errorString to set
	 */
	public void setErrorString(String errorString) {
		this.errorString = errorString;
	}
}
