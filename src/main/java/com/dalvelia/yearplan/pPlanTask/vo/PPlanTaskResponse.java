/*
 * Persistent completion record for one organization and one check period. It stores the period's
 * year, month, week or day and its date range, the completion percentage with its result text, and
 * the finished and unfinished check project names. The names are kept as single strings rather
 * than lists, along with the creator, the organization and the creation time.
 */
package com.dalvelia.yearplan.pPlanTask.vo;

import com.dalvelia.platform.organization.organ.domain.Organ;
import com.dalvelia.platform.permission.user.domain.User;
import java.io.Serializable;
import java.util.Date;

/**
 * 任务完成情况：每日计算一次，每个组织每个检查周期一条
 */
public class PPlanTaskResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String planTaskResponseId;
	private Integer taskYear; //任务年份
	private Integer taskMonth; //任务月份
	private Integer week; //任务周
	private Integer day; //任务天
	/**
	 * An integer code of the same type as checkPeriod in PYearPlan and Pplan.
	 */
	private Integer checkPeriod; //检查类别
	/**
	 * startDate plays the role of the date field in PYearPlanTaskDto, which is also a start date.
	 */
	private Date startDate; //检查起始日期
	private Date endDate; //检查结束日期
	/**
	 * Boxed Float, unlike the primitive float in PYearPlanTaskDto, so a record may hold no
	 * percentage at all.
	 */
	private Float schedule; //完成百分比
	private String scheduleText; //检查结果
	private String weekText; //星期
	/**
	 * Several project names are held in one string, and nothing in this class joins or splits
	 * them.
	 */
	private String checkProjectNames; //已完成的检查项目
	private String unCheckProjectNames; //未完成的检查项目
	private Date createTime;
	/**
	 * The creator and the organization are held as User and Organ objects rather than id strings.
	 */
	private User createPerson;
	private Organ createOrgan;

	public String getPlanTaskResponseId() {
		return planTaskResponseId;
	}

	public void setPlanTaskResponseId(String planTaskResponseId) {
		this.planTaskResponseId = planTaskResponseId;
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

	public Float getSchedule() {
		return schedule;
	}

	public void setSchedule(Float schedule) {
		this.schedule = schedule;
	}

	public String getScheduleText() {
		return scheduleText;
	}

	public void setScheduleText(String scheduleText) {
		this.scheduleText = scheduleText;
	}

	public String getWeekText() {
		return weekText;
	}

	public void setWeekText(String weekText) {
		this.weekText = weekText;
	}

	public String getCheckProjectNames() {
		return checkProjectNames;
	}

	public void setCheckProjectNames(String checkProjectNames) {
		this.checkProjectNames = checkProjectNames;
	}

	public String getUnCheckProjectNames() {
		return unCheckProjectNames;
	}

	public void setUnCheckProjectNames(String unCheckProjectNames) {
		this.unCheckProjectNames = unCheckProjectNames;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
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

}
