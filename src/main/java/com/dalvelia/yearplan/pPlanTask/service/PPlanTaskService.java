/*
 * Declares the plan-task operations. They check whether a user has tasks for a period and list
 * tasks by year, month, week or day, with or without lower organs. They also filter unfinished
 * tasks, compute daily responses for a date, and map calendar positions to week, date and day
 * values. Tasks are handled by string id through the generic service it extends.
 */
package com.dalvelia.yearplan.pPlanTask.service;

import com.dalvelia.platform.base.service.GenericBasicService;
import com.dalvelia.platform.permission.user.domain.User;
import com.dalvelia.yearplan.pPlanTask.vo.PPlanTaskResponse;
import com.dalvelia.yearplan.pPlanTask.vo.PYearPlanTask;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface PPlanTaskService extends GenericBasicService<PYearPlanTask, String>{

	public boolean checkIsTask(User user,int checkPeriod);


	public List<PYearPlanTask> getPlanTasksAllByType(int checkPeriod,User user,int year , int month,boolean isContainLowerOrgan);

	public List<PYearPlanTask> getUnfinishedPlanTask(User user,List<PYearPlanTask> gridData);

	public List<PYearPlanTask> getPlanTasksByType(int checkPeriod,User user,int year , int month,int week,int day);


	/**
	 * Overload of the type lookup that takes an organ id and a type and returns tasks grouped
	 * under string keys.
	 */
	public Map<String,List<PYearPlanTask>> getPlanTasksByType(int checkPeriod, User user,
													int year, String organId, int month, int type);

	public List<PYearPlanTask> getMonthTaskByMonth(Integer checkPeriod,Integer month,String organId);

	/**
	 * Accepts caller-built HQL with named parameters and returns the matching tasks.
	 */
	public  List<PYearPlanTask>  findDataList(String hql,Map<String, Object> params);

	public List<PYearPlanTask> getSingleWeekTask(String organId,int year,int month);

	public List<PYearPlanTask> getSingleDayTask(String organId,int year,int month);

	public Map<String ,Integer> getWeek(int year, int month);
	public Map<String,Date> getDate(int year, int month, int day);

	public Map<String,Integer> getDay(int type, String key);
	public Map<String,Integer> getDays(int checkPeriod, int type);

	public List<PPlanTaskResponse> calculateDayWork(Date checkDate);

	public List<PYearPlanTask> getYearTask(User user,int checkPeriod,boolean isContainLowerOrgan);

	public List<HashMap<String, String>> getPlanTaskStatusByType(int checkPeriod,User user,int year , int month,int week);

}
