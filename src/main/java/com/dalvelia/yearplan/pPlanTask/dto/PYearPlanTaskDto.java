/*
 * Display row for the completion page covering one month, week or day period. It holds the
 * period's start and end dates, a completion percentage, a progress bar width, text labels, and
 * the period's finished and unfinished tasks. It only carries values: nothing here derives the
 * width or the texts from the percentage, so whoever fills the row sets each field.
 */
package com.dalvelia.yearplan.pPlanTask.dto;

import com.dalvelia.yearplan.pPlanTask.vo.PYearPlanTask;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 完成情况页面的一行：某月、某周或某天的任务完成进度
 */
public class PYearPlanTaskDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer taskYear;
	private Integer taskMonth;
	private Integer week;
	private Integer day;
	private Date date; //起始日期
	private Date endDate; //结束日期
	/**
	 * Primitive float, so it reads 0 rather than null when unset. PPlanTaskResponse holds the same
	 * figure as a boxed Float.
	 */
	private float schedule; //完成百分比
	/**
	 * Primitive int, 0 until set, and not linked to schedule in this class.
	 */
	private int width; //进度条宽度
	private String scheduleText;
	private String weekText;
	/**
	 * Both task lists are stored as given and are null until set.
	 */
	private List<PYearPlanTask> planTasks; //已完成的任务
	private List<PYearPlanTask> unfinishedPlanTasks; //未完成的任务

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

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public float getSchedule() {
		return schedule;
	}

	public void setSchedule(float schedule) {
		this.schedule = schedule;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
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

	public List<PYearPlanTask> getPlanTasks() {
		return planTasks;
	}

	public void setPlanTasks(List<PYearPlanTask> planTasks) {
		this.planTasks = planTasks;
	}

	public List<PYearPlanTask> getUnfinishedPlanTasks() {
		return unfinishedPlanTasks;
	}

	public void setUnfinishedPlanTasks(List<PYearPlanTask> unfinishedPlanTasks) {
		this.unfinishedPlanTasks = unfinishedPlanTasks;
	}

}
