/*
 * Manages an organisation's yearly check plans and expands them into dated check tasks.
 * updatePplan replaces all of the user's organisation's plans for a year with the submitted ones,
 * keeping only plans whose rule id resolves to a PCheckRule and copying rule and project details
 * onto them. updateYearPlanTask then reads that organisation's status-1 plans for the year through
 * useFulPlanList, removes existing current and later tasks, and writes new tasks for the periods
 * from the current one onward, choosing the split from the check_period dictionary. Tasks go
 * through the injected PPlanTaskService and plans through the inherited generic service methods.
 * The private Calendar helpers turn years, months, week numbers and day numbers into the start and
 * end instants of those periods, with weeks running Sunday to Saturday.
 */
package com.dalvelia.yearplan.pplan.service.impl;

import com.dalvelia.common.bean.BeanUtils;
import com.dalvelia.platform.base.service.GenericServiceTemplate;
import com.dalvelia.platform.dictionary.context.DictionaryContext;
import com.dalvelia.platform.dictionary.domain.DictionaryOption;
import com.dalvelia.platform.permission.user.domain.User;
import com.dalvelia.yearplan.pCheckProject.vo.PCheckProject;
import com.dalvelia.yearplan.pCheckRule.vo.PCheckRule;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService;
import com.dalvelia.yearplan.pPlanTask.vo.PYearPlanTask;
import com.dalvelia.yearplan.pplan.dto.PplanDto;
import com.dalvelia.yearplan.pplan.service.PplanService;
import com.dalvelia.yearplan.pplan.vo.Pplan;
import com.dalvelia.yearplan.timeTask.BusinessCalculation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 单位计划管理Service接口实现
 */
public class PplanServiceImpl extends
		GenericServiceTemplate<Pplan, String> implements PplanService {
	private static final Logger LOGGER = LoggerFactory.getLogger(PplanServiceImpl.class);
	/**
	 * Task service used for every PYearPlanTask query, delete and save; it is injected through
	 * setpPlanTaskService.
	 */
	private PPlanTaskService pPlanTaskService;
	
	private final Integer PASS = 1;
	private final Integer NOTPASS = 0;
	private final Integer SQLERROR = -3;
	private final Integer CATEGORYERROR = -2;
	private final Integer RULEISNULL = -1;

	private static final Log log = LogFactory.getLog(BusinessCalculation.class);
	
	/**
	 * Returns count+1 consecutive years ending one year after the current one, with a count of 5
	 * or less raised to 5. With count 5 and current year Y the loop runs i from 4 down to -1 and
	 * yields Y-4 through Y+1, six entries.
	 */
	@Override
	public List<Integer> listYear(int count) {
		List<Integer> yearList = null;
		if(count<=5)
			count = 5;
		int year = Calendar.getInstance().get(Calendar.YEAR);
		yearList = new ArrayList<Integer>();
		for(int i = count-1;i>=-1;i--){//count-1可以保证默认向前计算4年
			yearList.add(year-i);
		}
		return yearList;
	}

	/**
	 * Returns every plan of the given year whose createOrgan is the user's organisation, whatever
	 * its status.
	 */
	@Override
	public List<Pplan> planList(Integer year,User user) {
		StringBuilder querySQL = new StringBuilder();
		Map<String, Object> parametersMap = new HashMap<String, Object>();
		querySQL.append("FROM Pplan y WHERE 1=1");
		querySQL.append(" AND y.planYear = :planYear");
		parametersMap.put("planYear", year);
		querySQL.append(" AND y.createOrgan = :organ");
		parametersMap.put("organ", user.getOrgan());
		return findList(querySQL.toString(), parametersMap);
	}
	
	/**
	 * Same query as planList but limited to status 1; updateYearPlanTask builds its tasks from
	 * exactly this list.
	 */
	@Override
	public List<Pplan> useFulPlanList(Integer year,User user) {
		StringBuilder querySQL = new StringBuilder();
		Map<String, Object> parametersMap = new HashMap<String, Object>();
		querySQL.append("FROM Pplan y WHERE 1=1");
		querySQL.append(" AND y.planYear = :planYear");
		parametersMap.put("planYear", year);
		querySQL.append(" AND y.createOrgan = :organ");
		parametersMap.put("organ", user.getOrgan());
		querySQL.append(" AND y.status = :status");
		parametersMap.put("status", 1);
		return findList(querySQL.toString(), parametersMap);
	}
	
	/**
	 * Answers, as the string "true" or "false", whether the year is the current year or later, so
	 * a past year gives "false"; the Integer is unboxed, so it must not be null.
	 */
	@Override
	public String checkYear(Integer year) {
		int curYear = Calendar.getInstance().get(Calendar.YEAR);
		Boolean returnValue = year.compareTo(curYear) >= 0;
		return returnValue.toString();
	}

	/**
	 * Replaces the organisation's whole plan set for the year: submitted plans are flattened,
	 * every stored plan of that organisation and year is deleted, and the kept plans are enriched
	 * and saved. Returns true when at least one non-null plan was submitted, even if every one is
	 * then dropped for lacking a rule.
	 */
	@Override
	public Boolean updatePplan(List<PplanDto> listPplanDto, Integer year, User user) {
		Boolean updator = false;
		List<Pplan> listPplan = new ArrayList<Pplan>();
		// Flattening skips null DTO lists and null plans, so only real Pplan objects reach the
		// rule lookup.
		if(listPplanDto != null && listPplanDto.size()>0){
			for(PplanDto dto:listPplanDto){
				if(dto.getPplanList()!=null && dto.getPplanList().size()>0){
					for(Pplan pp : dto.getPplanList()){
						if(pp!=null){
							listPplan.add(pp);
						}
					}
				}
			}
		}
		
		StringBuilder stringBuilder = new StringBuilder("FROM Pplan p WHERE p.createOrgan.organId = :organId and planYear = :planYear");
		Map<String,Object> parsMap = new HashMap<String,Object>();
		parsMap.put("organId", user.getOrgan().getOrganId());
		parsMap.put("planYear", year);
		// The delete runs before the submitted list is checked, so an empty or null submission
		// still clears the year's plans and the method returns false.
		List<Pplan> planList = findList(stringBuilder.toString(), parsMap);//所有计划所有状态
		if(planList!=null && planList.size()>0){
			deleteBatch(planList);//直接删除本单位本年度的计划
		}
		
		if(listPplan != null && listPplan.size()>0){
			// An explicit Iterator is used so plans without a rule can be removed from the list
			// that is about to be saved while it is being walked.
			Iterator<Pplan> iterator = listPplan.iterator();
			while(iterator.hasNext()){
				Pplan pp = iterator.next();
				// The rule is looked up by the plan's checkRuleId, and the project is read from
				// that rule, so the project name saved on a plan follows its rule.
				PCheckRule rule = getCheckRule(pp);
				PCheckProject project = getCheckProject(rule);
				
				if(rule == null){//找不到检查规则的计划不保存
					iterator.remove();
				}else{
					// planYear is overwritten with the target year so each saved plan belongs to
					// the year that was just cleared.
					pp.setPlanYear(year);
					setCheckTimePeriod(pp, year);//1.检查起止时间的设置
					pp.setCheckProjectName(project.getCheckProjectName());//2.设置检查项目名称setCheckProjectName
					pp.setCheckRuleName(rule.getCheckRuleName());//3.设置检查规则名称
					pp.setCheckSql(rule.getCheckSql());//4.setCheckSql
					pp.setRemark(rule.getRemark());//5.setRemark
					
					// Creator fields come from the calling user, so the saved plans carry the same
					// organisation the delete query matched.
					pp.setCreateOrgan(user.getOrgan());
					pp.setCreatePerson(user);
					pp.setCreateTime(new Date(System.currentTimeMillis()));
				}
			}
			// saveBatch gets the list with rule-less plans already removed; it may be empty.
			saveBatch(listPplan);
			updator = true;
		}
		return updator;
	}
	

	/**
	 * 对计划的检查的起止时间的调整
	 *
	 * @param pp
	 * @param year
	 */
	private void setCheckTimePeriod(Pplan pp, int year) {
		// A missing start becomes 1 January 00:00:00 of the plan year (month 0 is January); an
		// existing start keeps its date and is moved to 00:00:00 of that day.
		if(pp.getStartDate() == null){
			Calendar startDate1 = Calendar.getInstance();
			// clear() drops the fields of the current time, so the following set leaves
			// milliseconds at zero rather than keeping those of now.
			startDate1.clear();
			startDate1.set(year, 0, 1, 0, 0, 0);
			pp.setStartDate(startDate1.getTime());
		}else{
			Calendar startDate1 = Calendar.getInstance();
			startDate1.clear();
			startDate1.setTime(pp.getStartDate());
			startDate1.set(Calendar.HOUR_OF_DAY, 0);
			startDate1.set(Calendar.MINUTE, 0);
			startDate1.set(Calendar.SECOND, 0);
			pp.setStartDate(startDate1.getTime());
		}
		// Likewise a missing end becomes 31 December 23:59:59 (month 11), and an existing end is
		// pushed to 23:59:59 of its own day, so the range covers whole days at both ends.
		if(pp.getEndDate() == null){
			Calendar endDate1 = Calendar.getInstance();
			endDate1.clear();
			endDate1.set(year, 11, 31, 23, 59, 59);
			pp.setEndDate(endDate1.getTime());
		}else{
			Calendar endDate1 = Calendar.getInstance();
			endDate1.clear();
			endDate1.setTime(pp.getEndDate());
			endDate1.set(Calendar.HOUR_OF_DAY, 23);
			endDate1.set(Calendar.MINUTE, 59);
			endDate1.set(Calendar.SECOND, 59);
			pp.setEndDate(endDate1.getTime());
		}
	}

	/**
	 * 根据检查规则获取其对应的检查项目
	 *
	 * @param rule
	 * @return
	 */
	private PCheckProject getCheckProject(PCheckRule rule) {
		// A null rule gives a null project; updatePplan reads the project only after confirming
		// the rule is non-null.
		PCheckProject project = null;
		if(rule != null){
			project = rule.getBmPCheckProject();
		}
		return project;
	}


	/**
	 * 根据计划中的规则Id获取检查规则，没有规则Id时返回null
	 *
	 * @param pp
	 * @return
	 */
	private PCheckRule getCheckRule(Pplan pp) {
		PCheckRule rule = null;
		if(pp != null){
			// Only a non-null, non-empty checkRuleId triggers a lookup through the inherited get
			// with PCheckRule.class; otherwise the result is null and updatePplan drops the plan.
			if(pp.getCheckRuleId()!=null&&!"".equals(pp.getCheckRuleId())){
				rule = get(pp.getCheckRuleId(),PCheckRule.class);
			}
		}
		return rule;
	}

	/**
	 * Regenerates the organisation's check tasks for a year from its status-1 plans: current and
	 * later tasks are removed first, then each plan is expanded into tasks per period. A plan's
	 * checkPeriod is matched against dictionary option values and the option text picks the split,
	 * while the delete queries use period codes 1 to 7, labelled year through custom. Returns true
	 * in every case.
	 */
	@Override
	public Boolean updateYearPlanTask(Integer year, User user) {
		// Options of the check_period dictionary; their values are compared with each plan's
		// checkPeriod and their texts choose how the plan is split.
		List<DictionaryOption> checkPeriods = DictionaryContext.getInstance().getDictionaryService().getOptionList("bmp","check_period");
		Calendar checkCal = Calendar.getInstance();
		int currentYear = checkCal.get(Calendar.YEAR);
		// For a year after the current one every task of that organisation and year is deleted up
		// front, since none of its periods has begun.
		if(year > currentYear){
			StringBuilder taskHql = new StringBuilder();
			taskHql.append("FROM PYearPlanTask p WHERE 1=1");
			// A day task is stored under the year of its week's Saturday, so it is found by its date.
			taskHql.append(" AND (p.checkPeriod <> 6 AND p.taskYear = :taskYear OR p.checkPeriod = 6 AND year(p.checkDateStart) = :taskYear)");
			taskHql.append(" AND p.createOrgan = :createOrgan");
			
			Map<String,Object> parsMap = new HashMap<String,Object>();
			parsMap.put("taskYear", year);
			parsMap.put("createOrgan", user.getOrgan());
			
			List<PYearPlanTask> taskList = pPlanTaskService.findDataList(taskHql.toString(), parsMap);
			pPlanTaskService.deleteBatch(taskList);//删除的是未来的任务
		}
		// The per-period deletes further down run only when checkIsTask reports tasks for this
		// user and year.
		Boolean isTask = getpPlanTaskService().checkIsTask(user,year);//该年度是否已有任务
		
		// curDate marks where generation starts: now, unless the year is in the future, in which
		// case it is 1 January 00:00:00 of that year so every period of the year counts as not yet
		// begun.
		Calendar curDate = Calendar.getInstance();//当前时间
		if(curDate.get(Calendar.YEAR)<year){//如果修改的年度大于当前年度
			curDate.clear();
			curDate.set(Calendar.YEAR, year);
			curDate.set(Calendar.MONTH, 0);
			curDate.set(Calendar.DATE, 1);
			curDate.set(Calendar.HOUR_OF_DAY, 0);
			curDate.set(Calendar.MINUTE, 0);
			curDate.set(Calendar.SECOND, 0);
		}
		int cYear = curDate.get(Calendar.YEAR);
		int cMonth = curDate.get(Calendar.MONTH)+1;//当前系统月份
		// Quarter and half-year are month/3 and month/6 rounded up: month 5 gives quarter 2
		// (5/3+1), month 6 also gives 2 because 6%3 is 0, and month 7 gives half-year 2.
		int cQuarter = cMonth%3>0?cMonth/3+1:cMonth/3;
		int cHalfYear = cMonth%6>0?cMonth/6+1:cMonth/6;
		int cWeek = curDate.get(Calendar.WEEK_OF_YEAR);
		// A late-December week that ends in January is week 1 of the next year; it follows this year's last week.
		if(cMonth==12&&cWeek==1) cWeek = curDate.getActualMaximum(Calendar.WEEK_OF_YEAR)+1;
		int cDayOfYear = curDate.get(Calendar.DAY_OF_YEAR);
		
		// Ids are collected from seven period-specific queries and removed in one call; each query
		// picks the tasks of the current and later periods, the same ones the generation loop
		// below recreates.
		if(isTask){
			List<String> deleteTaskId = new ArrayList<String>();
			StringBuilder taskHql = new StringBuilder();
			taskHql.append("FROM PYearPlanTask p WHERE 1=1 ");
			taskHql.append(" AND p.createOrgan = :createOrgan");
			
			List<PYearPlanTask> taskList = new ArrayList<PYearPlanTask>();
			Map<String,Object> parsMap = new HashMap<String,Object>();
			List<PYearPlanTask> tempList = null;
			
			//年
			parsMap = new HashMap<String,Object>();
			taskHql = new StringBuilder();
			taskHql.append("FROM PYearPlanTask p WHERE 1=1 ");
			taskHql.append("AND p.taskYear = :taskYear");
			taskHql.append(" AND p.checkPeriod = :checkPeriod");
			taskHql.append(" AND p.createOrgan = :createOrgan");
			// Year tasks of cYear are removed regardless of month, matching the year branch below,
			// which recreates its single task regardless of curDate.
			parsMap.put("taskYear", cYear);
			parsMap.put("checkPeriod", 1);
			parsMap.put("createOrgan", user.getOrgan());
			tempList = pPlanTaskService.findDataList(taskHql.toString(), parsMap);
			if(tempList!=null&&tempList.size()>0){
				for(PYearPlanTask task:tempList){
					deleteTaskId.add(task.getPlanTaskId());
				}
				tempList = null;
			}
			
			//半年
			parsMap = new HashMap<String,Object>();
			taskHql = new StringBuilder();
			taskHql.append("FROM PYearPlanTask p WHERE 1=1 ");
			taskHql.append("AND p.taskYear = :taskYear AND p.taskMonth > :taskMonth");
			taskHql.append(" AND p.checkPeriod = :checkPeriod");
			taskHql.append(" AND p.createOrgan = :createOrgan");
			parsMap.put("taskYear", cYear);
			// Half-year tasks carry month 6 or 12, so with month 8 (half-year 2) the bound is
			// taskMonth > 6 and only the month-12 task goes, the one the loop starting at
			// cHalfYear*6 rebuilds.
			parsMap.put("taskMonth", (cHalfYear-1)*6);
			parsMap.put("checkPeriod", 2);
			parsMap.put("createOrgan", user.getOrgan());
			tempList = pPlanTaskService.findDataList(taskHql.toString(), parsMap);
			if(tempList!=null&&tempList.size()>0){
				for(PYearPlanTask task:tempList){
					deleteTaskId.add(task.getPlanTaskId());
				}
				tempList = null;
			}
			
			//季度
			parsMap = new HashMap<String,Object>();
			taskHql = new StringBuilder();
			taskHql.append("FROM PYearPlanTask p WHERE 1=1 ");
			taskHql.append("AND p.taskYear = :taskYear AND p.taskMonth > :taskMonth");
			taskHql.append(" AND p.checkPeriod = :checkPeriod");
			taskHql.append(" AND p.createOrgan = :createOrgan");
			parsMap.put("taskYear", cYear);
			// Quarter tasks carry months 3, 6, 9 and 12; with month 5 (quarter 2) this keeps month
			// 3 and removes 6, 9 and 12.
			parsMap.put("taskMonth", (cQuarter-1)*3);
			parsMap.put("checkPeriod", 3);
			parsMap.put("createOrgan", user.getOrgan());
			tempList = pPlanTaskService.findDataList(taskHql.toString(), parsMap);
			if(tempList!=null&&tempList.size()>0){
				for(PYearPlanTask task:tempList){
					deleteTaskId.add(task.getPlanTaskId());
				}
				tempList = null;
			}
			
			//月
			parsMap = new HashMap<String,Object>();
			taskHql = new StringBuilder();
			taskHql.append("FROM PYearPlanTask p WHERE 1=1 ");
			taskHql.append("AND p.taskYear = :taskYear AND p.taskMonth > :taskMonth");
			taskHql.append(" AND p.checkPeriod = :checkPeriod");
			taskHql.append(" AND p.createOrgan = :createOrgan");
			parsMap.put("taskYear", cYear);
			// taskMonth > cMonth-1 selects the current month and later, the same range the month
			// loop starts from.
			parsMap.put("taskMonth", cMonth-1);
			parsMap.put("checkPeriod", 4);
			parsMap.put("createOrgan", user.getOrgan());
			tempList = pPlanTaskService.findDataList(taskHql.toString(), parsMap);
			if(tempList!=null&&tempList.size()>0){
				for(PYearPlanTask task:tempList){
					deleteTaskId.add(task.getPlanTaskId());
				}
				tempList = null;
			}
			
			//周
			parsMap = new HashMap<String,Object>();
			taskHql = new StringBuilder();
			taskHql.append("FROM PYearPlanTask p WHERE 1=1 ");
			taskHql.append("AND p.taskYear = :taskYear AND p.week > :week");
			taskHql.append(" AND p.checkPeriod = :checkPeriod");
			taskHql.append(" AND p.createOrgan = :createOrgan");
			parsMap.put("taskYear", cYear);
			// Compared against cWeek, the same value the weekly loop starts from.
			parsMap.put("week", cWeek-1);
			parsMap.put("checkPeriod", 5);
			parsMap.put("createOrgan", user.getOrgan());
			tempList = pPlanTaskService.findDataList(taskHql.toString(), parsMap);
			if(tempList!=null&&tempList.size()>0){
				for(PYearPlanTask task:tempList){
					deleteTaskId.add(task.getPlanTaskId());
				}
				tempList = null;
			}
			
			//日
			parsMap = new HashMap<String,Object>();
			taskHql = new StringBuilder();
			taskHql.append("FROM PYearPlanTask p WHERE 1=1 ");
			taskHql.append("AND year(p.checkDateStart) = :taskYear AND p.day > :day");
			taskHql.append(" AND p.checkPeriod = :checkPeriod");
			taskHql.append(" AND p.createOrgan = :createOrgan");
			parsMap.put("taskYear", cYear);
			// Daily tasks store their day of year, so this removes today and later; they are found by
			// their date, since one whose Saturday is in January carries the next year.
			parsMap.put("day", cDayOfYear-1);
			parsMap.put("checkPeriod", 6);
			parsMap.put("createOrgan", user.getOrgan());
			tempList = pPlanTaskService.findDataList(taskHql.toString(), parsMap);
			if(tempList!=null&&tempList.size()>0){
				for(PYearPlanTask task:tempList){
					deleteTaskId.add(task.getPlanTaskId());
				}
				tempList = null;
			}
			
			//自定义
			parsMap = new HashMap<String,Object>();
			taskHql = new StringBuilder();
			taskHql.append("FROM PYearPlanTask p WHERE 1=1 ");
			taskHql.append("AND p.taskYear = :taskYear AND (p.checkDateStart >= :currentDay "
					+ "OR ( p.checkDateStart <= :currentDay AND p.checkDateStop >= :currentDay))  AND p.checkPeriod = :checkPeriod");
			taskHql.append(" AND p.createOrgan = :createOrgan");
			parsMap.put("taskYear", cYear);
			// Custom tasks of cYear are removed when they start at or after curDate or are running
			// at that moment; ones already finished stay, mirroring the branch below that creates
			// nothing for finished plans.
			parsMap.put("currentDay", curDate.getTime());
			parsMap.put("checkPeriod", 7);
			parsMap.put("createOrgan", user.getOrgan());
			tempList = pPlanTaskService.findDataList(taskHql.toString(), parsMap);
			if(tempList!=null&&tempList.size()>0){
				for(PYearPlanTask task:tempList){
					deleteTaskId.add(task.getPlanTaskId());
				}
				tempList = null;
			}
			// One batch delete for all collected ids; it is called even when no ids were found.
			pPlanTaskService.deleteBatchIdList(deleteTaskId);
		}
		
		// Plans are read after the deletes; a null result only logs an error, while an empty list
		// leads to an empty batch save.
		List<Pplan> planList = useFulPlanList(year, user);//获取所有有用的“计划”
		if(planList!=null){
			List<PYearPlanTask> listTask = new ArrayList<PYearPlanTask>();
			for(Pplan pplan:planList){
				// This template carries the plan fields shared by every period; each branch below
				// builds its own task objects through copyProperties with it and then sets month,
				// week, day and the check range.
				PYearPlanTask task = new PYearPlanTask();
				task.setCreatePerson(user);
				task.setCreateOrgan(user.getOrgan());
				task.setCheckPeriod(pplan.getCheckPeriod());
				task.setCheckProjectName(pplan.getCheckProjectName());
				task.setCheckRuleName(pplan.getCheckRuleName());
				task.setCheckSql(pplan.getCheckSql());
				task.setCheckValueCategory(pplan.getCheckValueCategory());
				task.setCheckValue(pplan.getCheckValue());
				task.setRemark(pplan.getRemark());
				
				task.setTaskYear(pplan.getPlanYear());
				
				// A plan whose checkPeriod equals no option value produces no tasks.
				for(DictionaryOption option:checkPeriods){
					if(task.getCheckPeriod().equals(option.getOptionValue())){
						if("年".equals(option.getOptionText())){
							// The year branch runs once with month 12 and ignores curDate: the
							// task spans 1 January 00:00:00 to 31 December 23:59:59 (months 0 and
							// 11 passed to calculateDate), and day is the year's length, 365 or
							// 366.
							for(int month = 12;month<=12;month+=12){
								PYearPlanTask task0 = new PYearPlanTask();
								BeanUtils.copyProperties(task0, task);
								task0.setTaskMonth(12);
								task0.setWeek(calculateWeek(task0));
								task0.setDay(calculateMaxDayOfYear(task0));
								task0.setCheckDateStart(calculateDate(task0.getTaskYear(), month-12, "start"));
								task0.setCheckDateStop(calculateDate(task0.getTaskYear(), month-1,"end"));
								listTask.add(task0);
							}
						}
						if("半年".equals(option.getOptionText())){
							// Starting at cHalfYear*6 skips half-years already over: with month 3
							// the loop makes months 6 and 12. Month 6 spans calculateDate months 0
							// to 5, January to June.
							for(int month = cHalfYear*6;month<=12;month+=6){
								PYearPlanTask task0 = new PYearPlanTask();
								BeanUtils.copyProperties(task0, task);
								task0.setTaskMonth(month);
								task0.setWeek(calculateWeek(task0));
								task0.setDay(calculateDayOfYear(task0));
								task0.setCheckDateStart(calculateDate(task0.getTaskYear(), month-6, "start"));
								task0.setCheckDateStop(calculateDate(task0.getTaskYear(), month-1,"end"));
								listTask.add(task0);
							}
						}
						if("季度".equals(option.getOptionText())){
							// With month 5 the loop makes months 6, 9 and 12; month 9 spans
							// 0-based months 6 to 8, July to September.
							for(int month = cQuarter*3;month<=12;month+=3){
								PYearPlanTask task0 = new PYearPlanTask();
								BeanUtils.copyProperties(task0, task);
								task0.setTaskMonth(month);
								task0.setWeek(calculateWeek(task0));
								task0.setDay(calculateDayOfYear(task0));
								task0.setCheckDateStart(calculateDate(task0.getTaskYear(), month-3, "start"));
								task0.setCheckDateStop(calculateDate(task0.getTaskYear(), month-1,"end"));
								listTask.add(task0);
							}
						}
						if("月".equals(option.getOptionText())){
							// One task per month from the current month on; calculateDate takes
							// 0-based months, hence month-1 for both ends.
							for(int month = cMonth;month<=12;month++){
								PYearPlanTask task0 = new PYearPlanTask();
								BeanUtils.copyProperties(task0, task);
								task0.setTaskMonth(month);
								task0.setWeek(calculateWeek(task0));
								task0.setDay(calculateDayOfYear(task0));
								task0.setCheckDateStart(calculateDate(task0.getTaskYear(), month-1, "start"));
								task0.setCheckDateStop(calculateDate(task0.getTaskYear(), month-1,"end"));
								listTask.add(task0);
							}
						}
						if("周".equals(option.getOptionText())){
							// Weeks run from cWeek to the last week whose Saturday lies in this
							// year, so a December cWeek raised past the year's maximum makes the
							// loop produce no weekly tasks.
							int maxWeek = calculateMaxWeekNum(task);
							for(int week = cWeek;week<=maxWeek;week++){
								PYearPlanTask task0 = new PYearPlanTask();
								BeanUtils.copyProperties(task0, task);
								Calendar firstDayOfWeek = getFirstDayOfWeek(task.getTaskYear(),week);
								Calendar lastDayOfWeek = getLastDayOfWeek(task.getTaskYear(),week);
								// Month and day come from the week's Saturday, so a week that
								// starts in one month and ends in the next belongs to the later
								// month.
								task0.setTaskMonth(lastDayOfWeek.get(Calendar.MONTH)+1);
								task0.setWeek(week);
								task0.setDay(lastDayOfWeek.get(Calendar.DAY_OF_YEAR));
								task0.setCheckDateStart(calculateDate(firstDayOfWeek.get(Calendar.YEAR),firstDayOfWeek.get(Calendar.MONTH),firstDayOfWeek.get(Calendar.DAY_OF_MONTH), "start"));
								task0.setCheckDateStop(calculateDate(lastDayOfWeek.get(Calendar.YEAR),lastDayOfWeek.get(Calendar.MONTH),lastDayOfWeek.get(Calendar.DAY_OF_MONTH),"end"));
								listTask.add(task0);
							}
						}
						if("日".equals(option.getOptionText())){
							// Day numbers run from cDayOfYear to the year's length;
							// calculateDateOfYear turns each into a date, and weekend days are not
							// added.
							int maxDayNum = calculateDayNumOfYear(task);
							for(int day = cDayOfYear;day<=maxDayNum;day++){
								PYearPlanTask task0 = new PYearPlanTask();
								BeanUtils.copyProperties(task0, task);
								Calendar cal = calculateDateOfYear(day,task0);
								int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
								task0.setCheckDateStart(calculateDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),"start"));
								task0.setCheckDateStop(calculateDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),"end"));
								//任务的年、月按该天所在周的周六计算
								Calendar weekEnd = (Calendar) cal.clone();
								// SATURDAY is 7 in Calendar, so adding 7-dayOfWeek reaches the
								// Saturday of the same Sunday-based week: Wednesday (4) moves 3
								// days, Sunday (1) moves 6, Saturday stays. A late-December
								// weekday whose Saturday falls in January therefore gets the next
								// year and month 1.
								weekEnd.add(Calendar.DATE, 7-dayOfWeek);
								
								task0.setTaskYear(weekEnd.get(Calendar.YEAR));
								task0.setTaskMonth(weekEnd.get(Calendar.MONTH)+1);
								// week is the day's own WEEK_OF_YEAR, while day keeps the loop's
								// day number, which the day-task delete query compares against.
								task0.setWeek(cal.get(Calendar.WEEK_OF_YEAR));
								task0.setDay(day);
								if(!(dayOfWeek==Calendar.SATURDAY||dayOfWeek==Calendar.SUNDAY))//本系统默认周末（周六、周日）不进行检查统计
									listTask.add(task0);
							}
						}
						if("自定义".equals(option.getOptionText())){
							// A custom plan yields at most one task: none when curDate is past
							// both the plan's start and end, otherwise one spanning the plan's own
							// days. compareTo needs both dates, which updatePplan fills in before
							// saving.
							Date tempTime = curDate.getTime();
							if(tempTime.compareTo(pplan.getStartDate())>0 && tempTime.compareTo(pplan.getEndDate())>0){//计划的起始时间在操作时间之前，且结束时间在操作之前
								
							}else{//当前时间在两者之间，或者计划开始之前
								PYearPlanTask task0 = new PYearPlanTask();
								BeanUtils.copyProperties(task0, task);
								Calendar startDate2 = Calendar.getInstance();
								startDate2.clear();
								startDate2.setTime(pplan.getStartDate());
								Calendar endDate2 = Calendar.getInstance();
								endDate2.clear();
								endDate2.setTime(pplan.getEndDate());
								// Month, week and day come from the end date; the range runs from
								// the start day at 00:00:00 to the end day at 23:59:59 through the
								// four-argument calculateDate with Calendar's 0-based month.
								task0.setTaskMonth(endDate2.get(Calendar.MONTH)+1);
								task0.setWeek(endDate2.get(Calendar.WEEK_OF_YEAR));
								task0.setDay(endDate2.get(Calendar.DAY_OF_YEAR));
								task0.setCheckDateStart(calculateDate(startDate2.get(Calendar.YEAR),startDate2.get(Calendar.MONTH),startDate2.get(Calendar.DAY_OF_MONTH),"start"));
								task0.setCheckDateStop(calculateDate(endDate2.get(Calendar.YEAR),endDate2.get(Calendar.MONTH),endDate2.get(Calendar.DAY_OF_MONTH),"end"));
								listTask.add(task0);
							}
							
						}
					}
				}
			}
			// All tasks generated for all plans are saved in one batch.
			pPlanTaskService.saveBatch(listTask);
		}else{
			LOGGER.error("计划管理子系统：未设置单位"+user.getOrgan().getOrganName()+year+"年的计划");
		}
		return true;
	}
	
	
	/**
	 * 计算任务所在月最后一天之前的周六所在的周数
	 *
	 * @param task
	 * @return
	 */
	private int calculateWeek(PYearPlanTask task) {
		Calendar lastDate = Calendar.getInstance();
		lastDate.clear();
		lastDate.set(Calendar.YEAR, task.getTaskYear());
		lastDate.set(Calendar.MONTH, task.getTaskMonth()-1);
		int lastDay = lastDate.getActualMaximum(Calendar.DAY_OF_MONTH);//获取实际月中的最大天
		lastDate.set(Calendar.DATE, lastDay);
		// Going back DAY_OF_WEEK days lands on a Saturday strictly before the last day: a Tuesday
		// (3) goes back 3, and a Saturday (7) goes back a full week, so a month ending on Saturday
		// reports the week before its last one.
		lastDate.add(Calendar.DATE, -lastDate.get(Calendar.DAY_OF_WEEK));
		int week = lastDate.get(Calendar.WEEK_OF_YEAR);
		return week;
	}

	/**
	 * 获取某一年份的天数总和
	 *
	 * @param task
	 * @return
	 */
	private int calculateMaxDayOfYear(PYearPlanTask task) {
		Calendar curDate = Calendar.getInstance();
		curDate.clear();
		curDate.set(Calendar.YEAR, task.getTaskYear());
		curDate.set(Calendar.MONTH, task.getTaskMonth()-1);
		
		// The result depends only on the year, 365 or 366; the month set above does not change it.
		int day = curDate.getActualMaximum(Calendar.DAY_OF_YEAR);
		return day;
	}
	
	/**
	 * 查看某年第day天所对应的日期时间
	 *
	 * @param day
	 * @param task
	 * @return
	 */
	private Calendar calculateDateOfYear(int day,PYearPlanTask task){
		Calendar curDate =  Calendar.getInstance();
		curDate.clear();
		curDate.set(Calendar.YEAR, task.getTaskYear());
		curDate.set(Calendar.MONTH, 0);
		curDate.set(Calendar.DATE, 1);
		// Adding day-1 to 1 January gives the date of that day number: day 1 is 1 January, and day
		// 60 is 1 March in a non-leap year or 29 February in a leap year.
		curDate.add(Calendar.DATE, day-1);
		return curDate;
	}
	
	/**
	 * 通过具体的年份、月及标志（"start"为当月首日0时，"end"为当月末日23:59:59）计算日期
	 *
	 * @param taskYear
	 * @param taskMonth
	 * @param signFlag
	 * @return
	 */
	private Date calculateDate(int taskYear,int taskMonth,String signFlag){
		Calendar date = Calendar.getInstance();
		date.clear();
		// taskMonth is Calendar's 0-based month; any flag other than "start" or "end" returns
		// null.
		if("start".equals(signFlag)){
			date.set(taskYear, taskMonth, 1, 0, 0, 0);
			return date.getTime();
		}else if("end".equals(signFlag)){
			date.set(Calendar.YEAR, taskYear);
			date.set(Calendar.MONTH, taskMonth);
			// The month's real length is read before building the end instant, so month 1 ends on
			// the 28th or 29th.
			int lastDay = date.getActualMaximum(Calendar.DAY_OF_MONTH);
			date.set(taskYear, taskMonth, lastDay, 23, 59, 59);
			return date.getTime();
		}
		return null;
	}
	
	/**
	 * 通过具体的年、月、日及标志（"start"为当天0时，"end"为当天23:59:59）计算日期
	 *
	 * @param taskYear
	 * @param taskMonth
	 * @param taskDay
	 * @param signFlag
	 * @return
	 */
	private Date calculateDate(int taskYear,int taskMonth,int taskDay,String signFlag){
		Calendar date = Calendar.getInstance();
		date.clear();
		if("start".equals(signFlag)){
			date.set(taskYear, taskMonth, taskDay, 0, 0, 0);
			return date.getTime();
		}else if("end".equals(signFlag)){
			date.set(Calendar.YEAR, taskYear);
			date.set(Calendar.MONTH, taskMonth-1);
			// This six-argument set fixes year, 0-based month and day at 23:59:59, since callers
			// pass Calendar.MONTH values straight through; other flags return null.
			date.set(taskYear, taskMonth , taskDay, 23, 59, 59);
			return date.getTime();
		}
		return null;
	}
	
	/**
	 * 获取任务所在月最后一天是该年的第几天
	 *
	 * @param task
	 * @return
	 */
	private int calculateDayOfYear(PYearPlanTask task) {
		Calendar lastDate = Calendar.getInstance();
		lastDate.clear();
		lastDate.set(Calendar.YEAR, task.getTaskYear());
		lastDate.set(Calendar.MONTH, task.getTaskMonth()-1);
		int lastDay = lastDate.getActualMaximum(Calendar.DAY_OF_MONTH);//获取实际月中的最大天
		lastDate.set(Calendar.DATE, lastDay);
		// For month 6 of a non-leap year the last day is 30 June, day 181.
		int day = lastDate.get(Calendar.DAY_OF_YEAR);
		return day;
	}
	
	/**
	 * 计算一年中最后一周是第几周
	 *
	 * @return
	 */
	private Integer calculateMaxWeekNum(PYearPlanTask task) {
		Calendar lastDate = Calendar.getInstance();
		lastDate.clear();
		lastDate.set(Calendar.YEAR, task.getTaskYear());
		lastDate.set(Calendar.MONTH, 11);
		int lastDay = lastDate.getActualMaximum(Calendar.DAY_OF_MONTH);//获取实际月中的最大天
		lastDate.set(Calendar.DATE, lastDay);
		// Going back DAY_OF_WEEK%7+1 days lands on the Friday of the last week whose Saturday is in
		// this year (31 December itself when that is a Saturday), a date whose WEEK_OF_YEAR is
		// counted in this year rather than as week 1 of the next.
		lastDate.add(Calendar.DATE, -(lastDate.get(Calendar.DAY_OF_WEEK)%7+1));
		// The weekly loop uses this as its last week, so a week whose Saturday falls in January is
		// never generated for this year.
		int week = lastDate.get(Calendar.WEEK_OF_YEAR);
		return week;
	}

	/**
	 * 计算某年某周的起算日（周日）
	 * @param year 某年
	 * @param week 某周
	 * @return 某周的起算日
	 */
	public Calendar getFirstDayOfWeek(int year,int week){
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(Calendar.YEAR, year);//设置年
		date.set(Calendar.MONTH, 0);//设置该年为第一个月
		date.set(Calendar.DATE, 1);//设置该月为第一天
		date.add(Calendar.DATE, -date.get(Calendar.DAY_OF_WEEK));//退回到1月1日之前的周六
		date.set(Calendar.HOUR, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		// Adding (week-1)*7+1 days to that Saturday gives a Sunday; week 1 is the
		// Sunday-to-Saturday week holding 1 January, so when 1 January is a Sunday week 1 starts
		// on it, and when it is a Saturday week 1 starts six days earlier.
		date.add(Calendar.DATE, (week-1)*7+1);//将日历向后加(week-1)*7+1天
		return date;
	}
	
	/**
	 * 计算某年某周的终止日（周六）
	 * @param year 某年
	 * @param week 某周
	 * @return 某周的终止日
	 */
	public Calendar getLastDayOfWeek(int year,int week){
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(Calendar.YEAR, year);//设置年
		date.set(Calendar.MONTH, 0);//设置该年为第一个月
		date.set(Calendar.DATE, 1);//设置该月为第一天
		date.add(Calendar.DATE, -date.get(Calendar.DAY_OF_WEEK));//退回到1月1日之前的周六
		date.set(Calendar.HOUR, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		// Adding week*7 days to the Saturday before 1 January lands on the Saturday closing that
		// week, six days after getFirstDayOfWeek for the same arguments.
		date.add(Calendar.DATE, week*7);//将日历向后加week*7天
		return date;
	}
	
	/**
	 * 计算某一年最大天数
	 * @param task
	 * @return
	 */
	private int calculateDayNumOfYear(PYearPlanTask task) {
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(Calendar.YEAR, task.getTaskYear());
		// The year's day count, 365 or 366, is the upper bound of the daily loop.
		int day = date.getActualMaximum(Calendar.DAY_OF_YEAR);//获取该年的天数
		return day;
	}
	
	
	public PPlanTaskService getpPlanTaskService() {
		return pPlanTaskService;
	}
	/**
	 * Must be called before updateYearPlanTask, which uses this service for every task query,
	 * delete and save.
	 */
	public void setpPlanTaskService(PPlanTaskService pPlanTaskService) {
		this.pPlanTaskService = pPlanTaskService;
	}
}
