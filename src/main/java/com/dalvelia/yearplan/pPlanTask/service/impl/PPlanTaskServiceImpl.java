/*
 * Evaluates yearly plan check tasks (PYearPlanTask records) against live data. Each task's own
 * checkSql runs as a count query with the organ id and the task's check date range, and the count
 * is compared with checkValue using the symbol in checkValueCategory. The query methods select
 * tasks by organ, year, period code and month, week or day, then return the unmet tasks, met and
 * unmet lists, or title and status rows. Calendar helpers turn a year, month or week number into
 * week-of-year, day-of-year or date ranges. calculateDayWork collects every task relevant to a
 * date through getAllTaskOfDay, groups them by organ and period, scores each group with
 * checkWorkCompletion and builds one PPlanTaskResponse per group.
 */
package com.dalvelia.yearplan.pPlanTask.service.impl;

import com.dalvelia.common.lang.DateUtils;
import com.dalvelia.platform.base.service.GenericServiceTemplate;
import com.dalvelia.platform.permission.user.domain.User;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService;
import com.dalvelia.yearplan.pPlanTask.vo.PPlanTaskResponse;
import com.dalvelia.yearplan.pPlanTask.vo.PYearPlanTask;
import com.dalvelia.yearplan.timeTask.BusinessCalculation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @类 描 述：	年度任务服务实现层
 */
public class PPlanTaskServiceImpl extends GenericServiceTemplate<PYearPlanTask, String> 
	implements PPlanTaskService {
	
	/** 检查结果已通过:1	*/	
	private final Integer PASS = 1;
	
	/** 检查结果未通过:0	*/
	private final Integer NOTPASS = 0;
	
	/** SQL错误导致未通过:-3	*/
	private final Integer SQLERROR = -3;
	
	/** 对比符号错误导致未通过 :-2	*/
	private final Integer CATEGORYERROR = -2;
	
	/** 规则为空导致未通过:-1	*/
	private final Integer RULEISNULL = -1;

	/**
	 * Shared logger for the whole class; only checkWorkCompletion writes to it, when a rule's
	 * comparison symbol is rejected or its SQL fails.
	 */
	private static final Log log = LogFactory.getLog(BusinessCalculation.class);

	/** 操作符格式：比较符号加整数值 */
	private static final Pattern OPERATOR_PATTERN = Pattern.compile("^\\s*(>=|<=|<>|!=|=|<|>)\\s*(-?\\d+)\\s*$");

	/** 区间格式：between 整数 and 整数，如 "between 10 and 14" */
	private static final Pattern BETWEEN_PATTERN = Pattern.compile("^\\s*between\\s+(-?\\d+)\\s+and\\s+(-?\\d+)\\s*$");

	/**
	 * 将操作符拆分为比较符号和参数值
	 */
	private String bindOperator(String operator, Map<String,Object> params, String name) {
		// "between 10 and 14" binds 10 and 14 under name and name + "End".
		Matcher b = BETWEEN_PATTERN.matcher(operator == null ? "" : operator);
		// A null operator is matched as the empty string, so it fails both patterns and ends in
		// the IllegalArgumentException below rather than in a NullPointerException.
		if (b.matches()) {
			// Both bounds are parsed with Integer.valueOf, so a digit run beyond the int range
			// throws NumberFormatException out of the calling query method.
			params.put(name, Integer.valueOf(b.group(1)));
			params.put(name + "End", Integer.valueOf(b.group(2)));
			// Only named placeholders go into the returned fragment, and the caller appends it
			// after a column name; with name "operatorValue", "between 10 and 14" yields "between
			// :operatorValue and :operatorValueEnd", and params carries 10 and 14.
			return "between :" + name + " and :" + name + "End";
		}
		// Otherwise the text must be exactly one comparison symbol followed by a signed integer,
		// with optional spaces around and between them, for example ">= 3" or " <> -2 ".
		Matcher m = OPERATOR_PATTERN.matcher(operator == null ? "" : operator);
		if (!m.matches()) {
			// Anything else, such as "between 3", "=>5" or a non-numeric value, is refused here
			// before any query text is built.
			throw new IllegalArgumentException("operator: " + operator);
		}
		// Group 2 is the number and group 1 the symbol, so " <> -2 " stores -2 under name and
		// returns "<> :name".
		params.put(name, Integer.valueOf(m.group(2)));
		return m.group(1) + " :" + name;
	}

	
	/**
	 * Reports whether the user's organ has at least one task record for taskYear, whatever its
	 * period; the full list is loaded only to test whether it is empty.
	 */
	@Override
	public boolean checkIsTask(User user,int taskYear) {
		String sql = "from PYearPlanTask as t  where 1=1 and t.createOrgan.organId=:organId and t.taskYear=:taskYear ";
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("organId", user.getOrgan().getOrganId());
		params.put("taskYear", taskYear);
		List<PYearPlanTask> list = findList(sql, params);
		if(list.size()>0){
			return true;
		}
		return false;
	}


	/* (非 Javadoc)
	 * <p>Title: getPlanTasksByType</p>
	 * <p>Description: 获取当前要进行检查的任务列表</p>
	 * @param checkPeriod 任务周期类型
	 * @param user 当前要处理的用户信息
	 * @param taskYear 年份
	 * @param taskMonth 月份
	 * @param week 本年第多少周
	 * @param day 本年第多少天
	 * @return
	 * @see com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService#getPlanTasksByType(int, com.dalvelia.platform.permission.user.domain.User, int, int, int, int)
	 */
	@Override
	public List<PYearPlanTask> getPlanTasksByType(int checkPeriod, User user, int taskYear, int taskMonth, int week,
			int day) {

		// The base query fixes organ, year and the requested period code; the branches below
		// either narrow it further or, for period 1, replace it.
		StringBuffer sql=new StringBuffer("from PYearPlanTask as t  where 1=1 and t.createOrgan.organId=:organId and t.taskYear=:taskYear and t.checkPeriod=:checkPeriod ");
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("organId", user.getOrgan().getOrganId());
		params.put("taskYear", taskYear);
		params.put("checkPeriod",checkPeriod);
		if(checkPeriod==1){
			// For period 1 the query is rebuilt so that yearly tasks and period 7 tasks come back
			// together; the checkPeriod parameter still holds 1 and checkPeriodx holds 7.
			sql=new StringBuffer("from PYearPlanTask as t  where 1=1 and t.createOrgan.organId=:organId and t.taskYear=:taskYear and (t.checkPeriod=:checkPeriod or t.checkPeriod=:checkPeriodx )");//包括年度和不定期最低检查项
			params.put("checkPeriodx", 7);
		}else if(checkPeriod==2){//半年，取出任务 是 6的倍数 加任务自己
			// Rounds the month up to the last month of its half year. Month 4 gives 4/6=0 plus 1
			// for the remainder, so taskMonth 6 is matched; month 7 gives 1+1=2, so 12; month 12
			// gives exactly 2, so 12.
			int halfYear=taskMonth/6+(taskMonth%6>0?1:0);
			sql.append(" and t.taskMonth=:taskMonth");
			params.put("taskMonth", halfYear*6);
		}else if(checkPeriod==3){//季度，取出任务 是 3的倍数 加任务自己
			// The same rounding in steps of three: month 5 gives 5/3=1 plus 1 = 2, so tasks filed
			// under month 6 are matched; month 9 divides evenly to 3, so month 9.
			int quarter=taskMonth/3 + (taskMonth%3>0?1:0);
			sql.append(" and t.taskMonth=:taskMonth");
			params.put("taskMonth", quarter*3);
		}else if(checkPeriod==4){
			//月，取出当月 加任务自己
			sql.append(" and t.taskMonth=:taskMonth");
			// The month branch keeps the given month and then only those entries whose week and
			// day-of-year are at or after the given week and day, so the part of the month already
			// past drops out.
			params.put("taskMonth", taskMonth);
			//取出这个月后面的周的检查，加任务自己
			sql.append(" and t.week>=:week");
			params.put("week", week);
			
			sql.append(" and t.day>=:day");
			params.put("day",day);
			
		}else if(checkPeriod==5){
			// 周，查询当周的 再查询

			sql.append(" and t.week=:week");
			// The week branch takes the given week, again keeping only days from the given
			// day-of-year onward.
			params.put("week", week);
			
			sql.append(" and t.day>=:day");
			params.put("day",day);
			
		}else if(checkPeriod==6){//取出自己
			
			// Day tasks are matched on the exact day-of-year; period codes outside 1 to 6 get no
			// extra filter and use the base query as is.
			sql.append(" and t.day=:day");
			params.put("day",day);
		}
		
		// Collects only the tasks whose check fails; tasks that meet their rule are dropped from
		// the result.
		List<PYearPlanTask> list = new ArrayList<PYearPlanTask>();//这个是结果
		
		List<PYearPlanTask> listtask = findList(sql.toString(), params);//这个是待检测的任务
		for (PYearPlanTask pYearPlanTask : listtask) {
			
			try {
				// Each task's checkSql is run with exactly three named parameters: organId,
				// startTime and endTime. A rule that needs other names, or whose result is not an
				// integer, ends in the catch below.
				String checkSql=pYearPlanTask.getCheckSql();
				Map<String , Object> params2=new HashMap<String, Object>();
				params2.put("organId", user.getOrgan().getOrganId());
				params2.put("startTime", pYearPlanTask.getCheckDateStart());
				params2.put("endTime", pYearPlanTask.getCheckDateStop());
				// The organ passed in comes from the user, not from the task, so a task is always
				// counted against the caller's organ.
				int count=getCount(checkSql, params2);
				// The comparison reads as a target to reach. "=" and ">=" are unmet while the
				// count is below checkValue: with checkValue 3, a count of 2 is kept, and counts
				// of 3 or 5 are not.
				if(pYearPlanTask.getCheckValueCategory().equals("=") || pYearPlanTask.getCheckValueCategory().equals(">=")){
					if(count<Integer.parseInt(pYearPlanTask.getCheckValue())){
						list.add(pYearPlanTask);
					}
				}else if(pYearPlanTask.getCheckValueCategory().equals("<=")){
					if(count>Integer.parseInt(pYearPlanTask.getCheckValue())){
						list.add(pYearPlanTask);
					}
				}else if(pYearPlanTask.getCheckValueCategory().equals("<")){
					if(count>=Integer.parseInt(pYearPlanTask.getCheckValue())){
						list.add(pYearPlanTask);
					}
				}else if(pYearPlanTask.getCheckValueCategory().equals(">")){
					if(count<=Integer.parseInt(pYearPlanTask.getCheckValue())){
						list.add(pYearPlanTask);
					}
				}
			} catch (Exception e) {
				// A null category or a non-numeric checkValue also lands here. Unlike the
				// map-returning variants, one failure does not stop the loop, and the remaining
				// tasks are still evaluated.
				e.printStackTrace();
				// A check that cannot be run is not done.
				list.add(pYearPlanTask);
			}
			
		}
		// The result is in query order, with failing tasks and tasks whose check could not run
		// mixed together.
		return list;
	}

	/* (非 Javadoc)
	 * <p>Title: getPlanTasksByType</p>
	 * <p>Description: 获取当前要进行检查的任务列表</p>
	 * @param checkPeriod 任务周期类型	
	 * @param user 当前要处理的用户信息
	 * @param taskYear 年
	 * @param operator 操作符(>=、 < 、<=) 
	 * @param taskMonth 月
	 * @param week 周
	 * @return
	 * @see com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService#getPlanTasksByType(int, com.dalvelia.platform.permission.user.domain.User, int, java.lang.String, int, int)
	 */
	@Override
	public Map<String,List<PYearPlanTask>> getPlanTasksByType(int checkPeriod, User user, int taskYear,
			String operator,int taskMonth, int week) {
		// The result map has three keys: "all" holds every task queried, "no" the unmet tasks and
		// "wang" the met ones.
		Map<String,List<PYearPlanTask>> map=new HashMap<String, List<PYearPlanTask>>();
		// This base query has no period filter; each branch below adds one only where it needs it.
		StringBuffer sql=new StringBuffer("from PYearPlanTask as t  where 1=1 and t.createOrgan.organId=:organId and t.taskYear=:taskYear  ");
		Map<String , Object> params=new HashMap<String, Object>();
		params.put("organId", user.getOrgan().getOrganId());
		params.put("taskYear", taskYear);
		// Period 1 adds no period filter and only orders by period, so every task of the year is
		// evaluated. Periods 2 and 3 add nothing at all and leave the year's tasks in query order.
		if(checkPeriod==1){
			sql.append("  order by t.checkPeriod");
		}else if(checkPeriod==2){
		}else if(checkPeriod==3){
		}else if(checkPeriod==4){
			sql.append("and t.checkPeriod =:checkPeriod ");
			params.put("checkPeriod", checkPeriod);
			// The operator is split by bindOperator, so "<= 6" yields "t.taskMonth <=
			// :operatorValue" with 6 bound. A malformed operator throws IllegalArgumentException
			// before any query runs.
			sql.append(" and t.taskMonth "+bindOperator(operator, params, "operatorValue"));
			sql.append( "  order by t.taskMonth");
		}else if(checkPeriod==5){
			sql.append("and t.checkPeriod =:checkPeriod ");
			params.put("checkPeriod", checkPeriod);
			sql.append(" and t.week "+bindOperator(operator, params, "operatorValue"));
			// taskMonth is appended as a literal rather than a parameter; as an int it can only
			// add digits and a minus sign to the query.
			sql.append(" and t.taskMonth ="+taskMonth);
			sql.append( "  order by t.week");
		}else if(checkPeriod==6){
			sql.append("and t.checkPeriod =:checkPeriod ");
			params.put("checkPeriod", checkPeriod);
			sql.append(" and t.taskMonth ="+taskMonth);
			// A week of 0 means no week filter, so every day task of the month is returned,
			// ordered by day.
			if(week!=0){
				sql.append( " and t.week ="+week  );
			}
			sql.append("  order by t.day");
		}
		// Unmet tasks go here; on a rule error this list is replaced by a single placeholder task.
		List<PYearPlanTask> listNo = new ArrayList<PYearPlanTask>();//这个是结果
		List<PYearPlanTask> listDone = new ArrayList<PYearPlanTask>();
		List<PYearPlanTask> listTask = findList(sql.toString(), params);//这个是待检测的任务
		for (PYearPlanTask pYearPlanTask : listTask) {
			try {
				String checkSql=pYearPlanTask.getCheckSql();
				Map<String,Object> params2=new HashMap<String,Object>();
				params2.put("organId", user.getOrgan().getOrganId());
				params2.put("startTime", pYearPlanTask.getCheckDateStart());
				params2.put("endTime", pYearPlanTask.getCheckDateStop());
				int count=getCount(checkSql, params2);
				// The same target reading as in the list variant: "=" counts as reaching the
				// value, so a count of 4 against "=" 3 is met and goes to listDone.
				if(pYearPlanTask.getCheckValueCategory().equals("=") || pYearPlanTask.getCheckValueCategory().equals(">=")){
					if(count<Integer.parseInt(pYearPlanTask.getCheckValue())){
						listNo.add(pYearPlanTask);
					}else{
						listDone.add(pYearPlanTask);
					}
				}else if(pYearPlanTask.getCheckValueCategory().equals("<=")){
					if(count>Integer.parseInt(pYearPlanTask.getCheckValue())){
						listNo.add(pYearPlanTask);
					}else{
						listDone.add(pYearPlanTask);
					}
				}else if(pYearPlanTask.getCheckValueCategory().equals("<")){
					if(count>=Integer.parseInt(pYearPlanTask.getCheckValue())){
						listNo.add(pYearPlanTask);
					}else{
						listDone.add(pYearPlanTask);
					}
				}else if(pYearPlanTask.getCheckValueCategory().equals(">")){
					if(count<=Integer.parseInt(pYearPlanTask.getCheckValue())){
						listNo.add(pYearPlanTask);
					}else{
						listDone.add(pYearPlanTask);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The first failing rule discards the unmet tasks found so far. "no" then holds
				// only a new task carrying the error text, the loop stops, listDone keeps what was
				// already judged and "all" still lists every queried task.
				listNo = new ArrayList<PYearPlanTask>();
				PYearPlanTask task = new PYearPlanTask();
				task.setErrorString("温馨提示："+"项目名称为【"+pYearPlanTask.getCheckProjectName()+"】检查规则为【"+pYearPlanTask.getCheckRuleName()+"】sql有问题，请检查！");
				listNo.add(task);
				break;
			}
		}
		// "all" is the raw query result, so it also holds the tasks the loop never reached after a
		// break.
		map.put("all", listTask);
		map.put("no", listNo);
		map.put("wang", listDone);
		return map;
	}

	/**
	 * @方法说明：检查任务状态查询，根据检查周期取得任务检查状态
	 * @方法名：getPlanTaskStatusByType
	 * @param checkPeriod
	 * @param user
	 * @param taskYear
	 * @param taskMonth
	 * @param day
	 * @return
	 */
	@Override
	public List<HashMap<String,String>> getPlanTaskStatusByType(int checkPeriod, User user, int taskYear,
			int taskMonth, int day) {
		// Same query shape as the map variant above, but the month and day come in as plain ints
		// and are written into the query text.
		StringBuffer sql=new StringBuffer("from PYearPlanTask as t  where 1=1 and t.createOrgan.organId=:organId and t.taskYear=:taskYear  ");
		Map<String , Object> params=new HashMap<String, Object>();
		params.put("organId", user.getOrgan().getOrganId());
		params.put("taskYear", taskYear);
		// Only periods 1, 4 and 6 get a period filter. Codes 2, 3 and 5 fall through with organ
		// and year only, so every task of the year is evaluated for them.
		if(checkPeriod==1){
			sql.append("and t.checkPeriod =:checkPeriod ");
			params.put("checkPeriod", checkPeriod);
			sql.append("  order by t.checkPeriod");
		}else if(checkPeriod==2){
		}else if(checkPeriod==3){
		}else if(checkPeriod==4){
			sql.append("and t.checkPeriod =:checkPeriod ");
			params.put("checkPeriod", checkPeriod);
			// The month is inlined as an int literal; the result is ordered by month.
			sql.append(" and t.taskMonth="+taskMonth );
			sql.append("  order by t.taskMonth");
		}else if(checkPeriod==5){
		}else if(checkPeriod==6){
			sql.append("and t.checkPeriod =:checkPeriod ");
			params.put("checkPeriod", checkPeriod);
			// The day-of-year is inlined as an int literal; the result is ordered by day.
			sql.append(" and t.day ="+day );
			sql.append("  order by t.day");
		}
		List<PYearPlanTask> listNo = new ArrayList<PYearPlanTask>();//这个是结果
		List<PYearPlanTask> listDone = new ArrayList<PYearPlanTask>();
		List<PYearPlanTask> listTask = findList(sql.toString(), params);//这个是待检测的任务
		for (PYearPlanTask pYearPlanTask : listTask) {
			try {
				String checkSql=pYearPlanTask.getCheckSql();
				Map<String,Object> params2=new HashMap<String,Object>();
				params2.put("organId", user.getOrgan().getOrganId());
				params2.put("startTime", pYearPlanTask.getCheckDateStart());
				params2.put("endTime", pYearPlanTask.getCheckDateStop());
				int count=getCount(checkSql, params2);
				if(pYearPlanTask.getCheckValueCategory().equals("=") || pYearPlanTask.getCheckValueCategory().equals(">=")){
					if(count<Integer.parseInt(pYearPlanTask.getCheckValue())){
						listNo.add(pYearPlanTask);
					}else{
						listDone.add(pYearPlanTask);
					}
				}else if(pYearPlanTask.getCheckValueCategory().equals("<=")){
					if(count>Integer.parseInt(pYearPlanTask.getCheckValue())){
						listNo.add(pYearPlanTask);
					}else{
						listDone.add(pYearPlanTask);
					}
				}else if(pYearPlanTask.getCheckValueCategory().equals("<")){
					if(count>=Integer.parseInt(pYearPlanTask.getCheckValue())){
						listNo.add(pYearPlanTask);
					}else{
						listDone.add(pYearPlanTask);
					}
				}else if(pYearPlanTask.getCheckValueCategory().equals(">")){
					if(count<=Integer.parseInt(pYearPlanTask.getCheckValue())){
						listNo.add(pYearPlanTask);
					}else{
						listDone.add(pYearPlanTask);
					}
				}
			} catch (Exception e) {
				// As in the map variant, the first rule error replaces the unmet list with one
				// placeholder task and stops the loop.
				e.printStackTrace();
				listNo = new ArrayList<PYearPlanTask>();
				PYearPlanTask task = new PYearPlanTask();
				task.setErrorString("温馨提示："+"项目名称为【"+pYearPlanTask.getCheckProjectName()+"】检查规则为【"+pYearPlanTask.getCheckRuleName()+"】sql有问题，请检查！");
				listNo.add(task);
				break;
			}
		}
		// The period word only goes into the title text. Codes other than 1, 4 and 6 leave it
		// null, and string concatenation prints that as "null".
		String period = null;
		switch (checkPeriod){
			case 1:
				period = "年";
				break;
			case 4:
				period = "月";
				break;
			case 6:
				period = "日";
				break;
		}

		List<HashMap<String,String>> list = new ArrayList<>();
		// Unmet rows come first with status "0", then met rows with status "1", each list in query
		// order.
		for (int i=0;i<listNo.size();i++) {
			HashMap<String,String> map = new HashMap<String,String>();
			// The title keeps the text after the first "【" of the rule name and appends the symbol
			// and value. A rule name "日检【巡查" with ">=" and 3 gives "本日检查【巡查>=3". A name without
			// "【" has no element 1 and throws ArrayIndexOutOfBoundsException.
			String ruleName[] = listNo.get(i).getCheckRuleName().split("【");
			map.put("title","本"+period+"检查【" + ruleName[1] +listNo.get(i).getCheckValueCategory()+listNo.get(i).getCheckValue());
			map.put("status","0");
			list.add(map);
		}
		for (int i=0;i<listDone.size();i++) {
			HashMap<String,String> map = new HashMap<String,String>();
			String ruleName[] = listDone.get(i).getCheckRuleName().split("【");
			map.put("title","本"+period+"检查【" + ruleName[1] +listDone.get(i).getCheckValueCategory()+listDone.get(i).getCheckValue());
			map.put("status","1");
			list.add(map);
		}
		return list;
	}

	/**
	 * Collects the given period and every shorter one: 4 gives month, week and day tasks, 5 gives
	 * week and day, 6 gives day only, and any other code gives an empty list. Each piece is
	 * filtered by taskMonth unless it is 0, as in getPlanTasks.
	 */
	@Override
	public List<PYearPlanTask> getPlanTasksAllByType(int checkPeriod, User user, int taskYear, int taskMonth,boolean distinct) {
		List<PYearPlanTask> listtask=new ArrayList<PYearPlanTask>();
		if(checkPeriod==4){
			
			listtask.addAll(getPlanTasks(4, user, taskYear, taskMonth,distinct));//月
			listtask.addAll(getPlanTasks(5, user, taskYear, taskMonth,distinct));//周
			listtask.addAll(getPlanTasks(6, user, taskYear, taskMonth,distinct));//日
		}else if(checkPeriod==5){
			listtask.addAll(getPlanTasks(5, user, taskYear, taskMonth,distinct));//周
			listtask.addAll(getPlanTasks(6, user, taskYear, taskMonth,distinct));//日
		}else if(checkPeriod==6){
			listtask.addAll(getPlanTasks(6, user, taskYear, taskMonth,distinct));//日
		}
		return listtask;
	}


	/**
	 * Applies the same target rules as getPlanTasksByType to a task list the caller supplies, and
	 * returns the unmet ones in input order.
	 */
	@Override
	public List<PYearPlanTask> getUnfinishedPlanTask(User user,List<PYearPlanTask> listtask) {
		List<PYearPlanTask> listNo = new ArrayList<PYearPlanTask>();//这个是结果
		for (PYearPlanTask pYearPlanTask : listtask) {
			try {
				String checkSql=pYearPlanTask.getCheckSql();
				Map<String , Object> params2=new HashMap<String, Object>();
				params2.put("organId", user.getOrgan().getOrganId());
				params2.put("startTime", pYearPlanTask.getCheckDateStart());
				params2.put("endTime", pYearPlanTask.getCheckDateStop());
				int count=getCount(checkSql, params2);
				if(pYearPlanTask.getCheckValueCategory().equals("=") || pYearPlanTask.getCheckValueCategory().equals(">=")){
					if(count<Integer.parseInt(pYearPlanTask.getCheckValue())){
						listNo.add(pYearPlanTask);
					}
				}else if(pYearPlanTask.getCheckValueCategory().equals("<=")){
					if(count>Integer.parseInt(pYearPlanTask.getCheckValue())){
						listNo.add(pYearPlanTask);
					}
				}else if(pYearPlanTask.getCheckValueCategory().equals("<")){
					if(count>=Integer.parseInt(pYearPlanTask.getCheckValue())){
						listNo.add(pYearPlanTask);
					}
				}else if(pYearPlanTask.getCheckValueCategory().equals(">")){
					if(count<=Integer.parseInt(pYearPlanTask.getCheckValue())){
						listNo.add(pYearPlanTask);
					}
				}
			} catch (Exception e) {
				// The first rule error replaces the result with a single placeholder task holding
				// only the error text, and the loop stops; nothing is printed or logged.
				listNo = new ArrayList<PYearPlanTask>();
				PYearPlanTask task = new PYearPlanTask();
				task.setErrorString("温馨提示："+"项目名称为【"+pYearPlanTask.getCheckProjectName()+"】检查规则为【"+pYearPlanTask.getCheckRuleName()+"】sql有问题，请检查！");
				listNo.add(task);
				break;
			}
			
		}
		return listNo;
	}
	
	/**
	 * 获取周期任务
	 * @param checkPeriod
	 * @param user
	 * @param taskYear
	 * @param taskMonth
	 * @param distinct
	 * @return
	 */
	public List<PYearPlanTask> getPlanTasks(int checkPeriod, User user, int taskYear,
			int taskMonth, boolean distinct) {
		// Plain period query for one organ and year; with distinct set it is grouped to one row
		// per combination of project, rule and period.
		StringBuffer sql=new StringBuffer("from PYearPlanTask as t  where 1=1 and t.createOrgan.organId=:organId and t.taskYear=:taskYear and t.checkPeriod=:checkPeriod ");
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("organId", user.getOrgan().getOrganId());
		params.put("taskYear", taskYear);
		params.put("checkPeriod",checkPeriod);
		if(taskMonth!=0){
			sql.append(" and t.taskMonth=:taskMonth");
			params.put("taskMonth", taskMonth);//月份为0时不参与查询
		}
		
		// The period ordering is only added together with the grouping; without distinct the rows
		// come back in query order.
		if(distinct){
			//对3个字段联合组合去重
			sql.append(" group by t.checkProjectName, t.checkRuleName,t.checkPeriod order by t.checkPeriod asc");
		}
		List<PYearPlanTask> list = findList(sql.toString(), params);
		return list;
	}
	
	/**
	 * @方法说明：Sql数量查询
	 * @方法名：getCount
	 * @param sql
	 * @param params
	 * @return
	 */
	public int getCount(String sql , Map<String,Object> params){
		// Runs the text through the JDBC persistence layer rather than through the ORM queries
		// used elsewhere in this class, and reads the result as one int. Every task check in this
		// class goes through this method.
		return getPersistProxy().getJdbcPersistence().findForInt(sql, params);
	}
	
	/**
	 * @方法说明：根据月份和工作组织 取出对应的检查项目
	 * @方法名：getMonthTaskByMonth
	 * @param year
	 * @param month
	 * @param organId
	 * @return
	 */
	@Override
	public List<PYearPlanTask> getMonthTaskByMonth(Integer year, Integer month,
			String organId) {
		// Returns the tasks of every period filed under the given year and month for one organ,
		// with no period filter or grouping.
		Map<String,Object> params = new HashMap<String,Object>();
		StringBuilder sb = new StringBuilder("FROM PYearPlanTask m WHERE 1=1 ");
		
		//检查年份
		sb.append(" and m.taskYear = :year");
		params.put("year", year);
		
		//检查月份
		sb.append(" and m.taskMonth = :month");
		params.put("month", month);
		
		//工作组织
		sb.append(" and m.createOrgan.organId = :organId");
		params.put("organId", organId);
		
		return findList(sb.toString(), params);
	}
	
	/**
	 * 执行sql取得结果集合
	 * @方法名：findDataList
	 * @param sq
	 * @param params
	 * @return
	 */
	@Override
	public List<PYearPlanTask> findDataList(String sq , Map<String,Object> params){
		// Passes the caller's query text and parameters unchanged to findList; any named parameter
		// in the text must be present in params.
		return findList(sq, params);
	}
	
	/**
	 * 取出当前周工作组织下的检查任务
	 * @方法名：getSingleWeekTask
	 * @param organId
	 * @param year
	 * @param week 
	 * @return
	 */
	@Override
	public List<PYearPlanTask> getSingleWeekTask(String organId, int year,int week) {
		Map<String,Object> params = new HashMap<String,Object>();
		// Limited to week and day tasks (codes 5 and 6) of the given week-of-year, and grouped by
		// project, rule and period, so repeated day entries of one rule fold together.
		StringBuilder sb = new StringBuilder("FROM PYearPlanTask m WHERE 1=1  and m.checkPeriod in (5,6) ");
		//检查年份
		sb.append(" and m.taskYear = :year");
		params.put("year", year);
		//检查周次
		sb.append(" and m.week = :week");
		params.put("week", week);
		//工作组织
		sb.append(" and m.createOrgan.organId = :organId");
		params.put("organId", organId);

		sb.append(" group by m.checkProjectName, m.checkRuleName,m.checkPeriod order by m.checkPeriod asc");
		return findList(sb.toString(), params);
	}
	
	/**
	 * 根据天获取任务
	 * @方法名：getSingleDayTask
	 * @param organId
	 * @param year
	 * @param day
	 * @return
	 */
	@Override
	public List<PYearPlanTask> getSingleDayTask(String organId, int year,int day) {
		Map<String,Object> params = new HashMap<String,Object>();
		// Only day tasks (code 6) whose day-of-year equals day are matched, grouped the same way
		// as the week query.
		StringBuilder sb = new StringBuilder("FROM PYearPlanTask m WHERE 1=1 and m.checkPeriod=6  ");
		//检查年份
		sb.append(" and m.taskYear = :year");
		params.put("year", year);
		//检查本年的第几天
		sb.append(" and m.day = :day");
		params.put("day", day);
		//工作组织
		sb.append(" and m.createOrgan.organId = :organId");
		params.put("organId", organId);
		
		sb.append(" group by m.checkProjectName, m.checkRuleName, m.checkPeriod order by m.checkPeriod asc");
		return findList(sb.toString(), params);
	}
	
	/**
	 * 获取从什么周到什么周的
	 * @方法名：getWeek
	 * @param year
	 * @param month
	 * @return
	 */
	@Override	
	public Map<String, Integer> getWeek(int year, int month) {
		
		//得到一个日历的实例，主要是为了下面方便的取几个特定值
		Calendar ca=Calendar.getInstance();
		//清除信息
		ca.clear();
		// 设置当前日期
		ca.set(Calendar.YEAR, year);
		// Calendar months are zero-based, so month 3 is set as 2; clear() leaves the time at
		// midnight.
		ca.set(Calendar.MONTH, month-1);
		// startWeek is the week-of-year holding the month's first day, under the default locale's
		// week rules.
		ca.set(Calendar.DATE, 1);
		//本月的第一天
		int StartWeek=ca.get(Calendar.WEEK_OF_YEAR);
		//本月的最后一天
		ca.set(Calendar.DATE, ca.getActualMaximum(Calendar.DAY_OF_MONTH));   
		// Steps back from the month's last day by DAY_OF_WEEK+1 days, where DAY_OF_WEEK runs from
		// 1 (Sunday) to 7 (Saturday), so the step is 2 to 8 days. A last day falling on a Saturday
		// goes back 8 days, to the Friday of the previous week.
		ca.add(Calendar.DAY_OF_MONTH,-(ca.get(Calendar.DAY_OF_WEEK)+1));
		// endWeek is the week-of-year of the day reached, which can be earlier than the week
		// holding the month's last day.
		int endWeek=ca.get(Calendar.WEEK_OF_YEAR);
		
		Map<String,Integer> map=new HashMap<String,Integer>();
		map.put("startWeek", StartWeek);
		map.put("endWeek", endWeek);
		
		return map;
	}

	/**
	 * 获取本周的开始天数 结束天数
	 * @方法名：getDay
	 * @param year
	 * @param weekNo
	 * @return
	 */
	@Override
	public Map<String,Integer>  getDay(int year, String weekNo) {
		// Works on day offsets from the end of the previous year. weekNo must parse as an int, or
		// NumberFormatException is thrown.
		Calendar ca=Calendar.getInstance();
		ca.clear();
		// 设置当前日期
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 0);
		// Day 0 of January is resolved by the lenient Calendar to 31 December of the previous
		// year, which is the base the offsets count from.
		ca.set(Calendar.DATE, 0);
		
		// Week n lies (n-1)*7 days past that base; weekNo "3" gives 14.
		int newdDay=(Integer.parseInt(weekNo)-1)*7;
		ca.add(Calendar.DATE, newdDay);
		// 1 is Sunday and 7 is Saturday; this weekday pulls startDay back to the Sunday of that
		// week.
		int nowWeekday=ca.get(Calendar.DAY_OF_WEEK);
		//开始天数
		ca.add(Calendar.DATE, -nowWeekday+1);
		
		// For example, an offset of 14 landing on a Wednesday (4) gives startDay 14-4+1 = 11 and
		// endDay 17, both as day-of-year numbers.
		int startDay=newdDay-nowWeekday+1;
		
		int endDay=startDay+6;
		
		Map<String,Integer> map=new HashMap<String,Integer>();
		map.put("startDay", startDay);
		map.put("endDay", endDay);
		return map;
	}
	
	@Override	
	public Map<String, Integer> getDays(int year, int month) {

		//得到一个日历的实例，主要是为了下面方便的取几个特定值
		Calendar ca=Calendar.getInstance();
		//清除信息
		ca.clear();
		// 设置当前日期
		ca.set(Calendar.YEAR, year);
		// Month is 1-based on input and shifted to Calendar's zero-based month.
		ca.set(Calendar.MONTH, month-1);
		ca.set(Calendar.DATE, 1);
		//本月的第一天
		int StartDay=ca.get(Calendar.DAY_OF_YEAR);
		//本月的最后一天
		int endDay=StartDay+ca.getActualMaximum(Calendar.DAY_OF_MONTH)-1;

		Map<String,Integer> map=new HashMap<String,Integer>();
		map.put("startDay", StartDay);
		map.put("endDay", endDay);

		return map;
	}

	/**
	 * @param year 年份
	 * @param month 当前月份
	 * @param week 当前周
	 * @return
	 */
	@Override
	public Map<String, Date> getDate(int year,int month, int week) {
		// Returns the Sunday-to-Saturday dates of week number week, both at midnight; month is not
		// used.
		Map<String,Date> map=new HashMap<String,Date>();
		Calendar ca=Calendar.getInstance();
		ca.clear();
		// 设置当前日期
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 0);
		// Day (week-1)*7 of January; week 1 gives day 0, which the lenient Calendar resolves to 31
		// December of the previous year.
		ca.set(Calendar.DATE, (week-1)*7);
		// Moves back to the Sunday (DAY_OF_WEEK 1) of that week; startDate is that Sunday.
		ca.add(Calendar.DATE,-ca.get(Calendar.DAY_OF_WEEK)+1);
		map.put("startDate", ca.getTime());
		// endDate is the Saturday six days after startDate, also at midnight, so a range check
		// must allow for times later that day.
		ca.add(Calendar.DATE, 6);
		map.put("endDate", ca.getTime());
		return map;
	}

	/**
	 * Concatenates all seven period codes in order 1 to 7, with taskMonth 0 so no month filter
	 * applies; distinct groups each period separately.
	 */
	@Override
	public List<PYearPlanTask> getYearTask(User user, int taskYear,boolean distinct) {
		List<PYearPlanTask> listtask=new ArrayList<PYearPlanTask>();
		listtask.addAll(getPlanTasks(1, user, taskYear,0,distinct));//年度 1
		listtask.addAll(getPlanTasks(2, user, taskYear,0,distinct));//半年 2
		listtask.addAll(getPlanTasks(3, user, taskYear,0,distinct));//季度 3
		listtask.addAll(getPlanTasks(4, user, taskYear,0,distinct));//月 4
		listtask.addAll(getPlanTasks(5, user, taskYear,0,distinct));//周 5
		listtask.addAll(getPlanTasks(6, user, taskYear,0,distinct));//日6
		listtask.addAll(getPlanTasks(7, user, taskYear,0,distinct));//不定期7
		return listtask;
	}

	@Override
	public List<PPlanTaskResponse> calculateDayWork(Date datetime) {
		// One response per organ and period group that holds tasks; organs skipped below
		// contribute nothing.
		List<PPlanTaskResponse> responses = new ArrayList<PPlanTaskResponse>();
		//首先取出当天的所有任务
		List<PYearPlanTask> allTaskOfDay = getAllTaskOfDay(datetime);
		//根据 Organ 分组，将日 半年 季度，月 周 年进行分组
		Map<String, Map<Integer, List<PYearPlanTask>>> map = new HashMap<String, Map<Integer,List<PYearPlanTask>>>();
		// Tasks are keyed first by organ id, then by period code; the relabelled codes from
		// getAllTaskOfDay decide which group a task joins.
		for (PYearPlanTask task : allTaskOfDay) {
			Map<Integer, List<PYearPlanTask>> tasksByPeriod = map.get(task.getCreateOrgan().getOrganId());
			if(tasksByPeriod == null){
				tasksByPeriod = new HashMap<Integer, List<PYearPlanTask>>();
				// Codes 1 to 6 are pre-seeded with null. Period 7 tasks arrive relabelled as 1, so
				// no seventh key is needed, and null lists are skipped below.
				tasksByPeriod.put(1, null);
				tasksByPeriod.put(2, null);
				tasksByPeriod.put(3, null);
				tasksByPeriod.put(4, null);
				tasksByPeriod.put(5, null);
				tasksByPeriod.put(6, null);
				map.put(task.getCreateOrgan().getOrganId(), tasksByPeriod);
			}
			if(tasksByPeriod != null){//再根据检查类型分类
				Integer checkPeriod = task.getCheckPeriod();
				// The list for a period is created on the first task that needs it and stored back
				// into the map.
				List<PYearPlanTask> list = tasksByPeriod.get(checkPeriod);
				if(list != null){
					list.add(task);
				}else{
					list = new ArrayList<PYearPlanTask>();
					list.add(task);
					tasksByPeriod.put(checkPeriod, list);
				}
			}
		}
		Set<String> keySet = map.keySet();
		for (String organId : keySet) {
			
			/*
			 * 同一组织当天已计算过则跳过
			 */
			StringBuilder sb = new StringBuilder("SELECT count(*) FROM PPlanTaskResponse pp WHERE DATE_FORMAT(pp.createTime,'%Y-%m-%d') = :currenDate AND pp.createOrgan.organId = :aOrganId ");
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("aOrganId", organId);
			// The check uses today's system date, not the datetime argument, so an organ that
			// already has any response created today is skipped entirely.
			params.put("currenDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			long count = count(sb.toString(), params);
			if(count > 0){
				continue;
			}
			
			Map<Integer, List<PYearPlanTask>> tasksByPeriod = map.get(organId);
			if(tasksByPeriod == null){
				continue;
			}
			Set<Integer> checkTypeKeys = tasksByPeriod.keySet();
			// Period keys come from a HashMap, so responses for one organ appear in that map's
			// iteration order, not sorted by period.
			for (Integer checkType: checkTypeKeys) {
				List<PYearPlanTask> taskList = tasksByPeriod.get(checkType);
				if(taskList != null && taskList.size()> 0){
					// The first task of the group supplies year, month, week, day, creator and
					// organ, and its check end date supplies the weekday text.
					PYearPlanTask task = taskList.get(0);
					PPlanTaskResponse response = new PPlanTaskResponse();
					response.setTaskYear(task.getTaskYear());
					response.setTaskMonth(task.getTaskMonth());
					response.setWeek(task.getWeek());
					response.setDay(task.getDay());
					response.setCheckPeriod(checkType);
					response.setCreateTime(new Date(System.currentTimeMillis()));
					response.setCreatePerson(task.getCreatePerson());
					response.setCreateOrgan(task.getCreateOrgan());
					
					StringBuilder taskFlag = new StringBuilder();
					StringBuilder unCheckTask = new StringBuilder();
					/*
					 * 用于存储检查结果，取分检中最小的结果值，1:通过 ,0:未通过 ,-1:规则为空导致未通过 , -2:对比符号错误导致未通过 , -3:SQL错误导致未通过 
					 */
					int resultFlag = PASS;
					//将每个项目分类处理
					int completCount = 0;
					// Start and end dates are overwritten on each pass, so the response carries
					// the date range of the last task in the group.
					for(PYearPlanTask tt : taskList){
						response.setStartDate(tt.getCheckDateStart());
						response.setEndDate(tt.getCheckDateStop());
						// Only PASS (1) counts as done; 0 and the negative error codes all count
						// as unchecked.
						int taskStatus = checkWorkCompletion(tt);
						if(taskStatus > 0){
							completCount++;
							taskFlag.append(tt.getCheckProjectName()+",");
						}else{
							unCheckTask.append(tt.getCheckProjectName()+",");
							// Keeps the lowest status seen, so errors outrank a plain fail:
							// statuses 0 and -3 in one group give -3, reported as an SQL error.
							resultFlag = resultFlag < taskStatus ? resultFlag : taskStatus;
						}
					}
					//计算完成进度
				    float progress = Math.round((completCount*1f/(taskList.size() *1f))*100*100)/100f;
				    // With no failures resultFlag stays PASS and the text reads as passed,
				    // whatever the progress.
				    String resultMsg = dealResultFlag(resultFlag);
				    response.setCheckProjectNames(taskFlag.toString());
					response.setSchedule(progress);
					response.setScheduleText(resultMsg);
					Date endDate = task.getCheckDateStop();
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(endDate);
					// The weekday name is taken from the first task's check end date, not from the
					// datetime argument.
					response.setWeekText(dealWeekName(calendar.get(Calendar.DAY_OF_WEEK)));
					response.setUnCheckProjectNames(unCheckTask.toString());
					responses.add(response);
				}
			}
		}
		
		return responses;
	}
	
	/**
	 * 获取当天，当天的年份的日
	 * @方法名：getAllTaskOfDay
	 * @param checkDate
	 * @return
	 */
	private List<PYearPlanTask> getAllTaskOfDay(Date checkDate) {
		// Gathers tasks for all organs, with no organ filter, from many queries. Each loaded task
		// is passed to evict, which in an ORM session detaches it, before any relabelling of
		// checkPeriod. The relabelling rolls shorter-period tasks up into the longer period being
		// scored, so one day task can appear in the day, week, month, quarter, half-year and year
		// groups.
		List<PYearPlanTask> tasks = new ArrayList<PYearPlanTask>();
		//首先要获取当前是本年的第几周,那天
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Only the year, month and week-of-year of this calendar are used below; the time of day
		// does not matter.
		calendar.setTime(checkDate);
		//取得日任务
		StringBuilder dayHql = new StringBuilder("FROM PYearPlanTask p WHERE DATE_FORMAT(p.checkDateStop,'%Y-%m-%d') = :checkDate AND p.checkPeriod=6 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> dayParams = new HashMap<String,Object>();
		dayParams.put("checkDate", DateUtils.formart(checkDate, "yyyy-MM-dd"));
		// Day tasks are matched by their check end date formatted as yyyy-MM-dd, so only days
		// ending on the given date are included.
		List<PYearPlanTask> dayTasks = findList(dayHql.toString(), dayParams);
		if(dayTasks != null){
			for (PYearPlanTask p : dayTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
			}
			tasks.addAll(dayTasks);
		}
		
		// Week-of-year follows the default locale's Calendar rules, and it must agree with how
		// each task's week field was filled in.
		int week = calendar.get(Calendar.WEEK_OF_YEAR);
		//取得周任务
		StringBuilder weekHql = new StringBuilder("FROM PYearPlanTask p WHERE p.week = :week AND p.taskYear =:year AND p.checkPeriod=5 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> weekParams = new HashMap<String,Object>();
		weekParams.put("week", week);
		weekParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> weekTasks = findList(weekHql.toString(), weekParams);
		if(weekTasks != null){
			for (PYearPlanTask p : weekTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
			}
			tasks.addAll(weekTasks);
		}
		//周
		//查询本周的日检查项目，归入周
		StringBuilder weekDayHql = new StringBuilder("FROM PYearPlanTask p WHERE p.week = :week AND p.taskYear =:year AND p.checkPeriod=6 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> weekDayParams = new HashMap<String,Object>();
		weekDayParams.put("week", week);
		weekDayParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> weekDayTasks = findList(weekDayHql.toString(), weekDayParams);
		if(weekDayTasks != null && weekDayTasks.size()>0){
			for (PYearPlanTask p : weekDayTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				// Day tasks of the same week are relabelled as week tasks, so the week group also
				// scores every day check of that week.
				p.setCheckPeriod(5);
			}
			tasks.addAll(weekDayTasks);
		}
		
		/*
		 *查询月任务 
		 */
		int month = calendar.get(Calendar.MONTH)+1;
		//取得月任务
		StringBuilder monthHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskMonth = :month AND p.taskYear =:year AND p.checkPeriod=4 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> monthParams = new HashMap<String,Object>();
		monthParams.put("month", month);
		monthParams.put("year", calendar.get(Calendar.YEAR));
		// Month tasks are matched on taskMonth; month is Calendar's zero-based month plus one.
		List<PYearPlanTask> monthTasks = findList(monthHql.toString(), monthParams);
		if(monthTasks != null){
			for (PYearPlanTask p : monthTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
			}
			tasks.addAll(monthTasks);
		}
		
		//月2
		//查询不定期里面的周检查项目
		StringBuilder monthWeekHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskMonth = :month AND p.taskYear =:year AND p.checkPeriod=5 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> monthWeekParams = new HashMap<String,Object>();
		monthWeekParams.put("month", month);
		monthWeekParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> monthWeekTasks = findList(monthWeekHql.toString(), monthWeekParams);
		if(monthWeekTasks != null && monthWeekTasks.size() > 0){
			for (PYearPlanTask p : monthWeekTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				// Week tasks filed under this month are relabelled 4 to join the month group.
				p.setCheckPeriod(4);
			}
			tasks.addAll(monthWeekTasks);
		}
		
		
		//月3
		//查询不定期里面的日检查项目
		StringBuilder monthDayHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskMonth = :month AND p.taskYear =:year AND p.checkPeriod=6 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> monthDayParams = new HashMap<String,Object>();
		monthDayParams.put("month", month);
		monthDayParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> monthDayTasks = findList(monthDayHql.toString(), monthDayParams);
		if(monthDayTasks != null && monthDayTasks.size() > 0){
			for (PYearPlanTask p : monthDayTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				// Day tasks filed under this month are relabelled 4 as well.
				p.setCheckPeriod(4);
			}
			tasks.addAll(monthDayTasks);
		}

		/*
		 * 季 
		 * 首先要取到当前季度
		 */
		int quarterEndMonth = (((calendar.get(Calendar.MONTH)+1)/3)+((calendar.get(Calendar.MONTH) + 1) % 3 > 0 ?1:0)) * 3;
		//取得季任务
		StringBuilder quarterHql = new StringBuilder("FROM PYearPlanTask p WHERE DATE_FORMAT(p.checkDateStop,'%c') = :quarterMonth AND p.taskYear =:year AND p.checkPeriod=3 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> quarterParams = new HashMap<String,Object>();
		// Passed as a string because MySQL's DATE_FORMAT with '%c' yields the month number without
		// a leading zero, such as "6".
		quarterParams.put("quarterMonth", quarterEndMonth+"");
		quarterParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> quarterTasks = findList(quarterHql.toString(), quarterParams);
		if(quarterTasks != null){
			for (PYearPlanTask p : quarterTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
			}
			tasks.addAll(quarterTasks);
		}
		
		//季1
		//查询不定期里面的月检查项目
		StringBuilder quarterMonthHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskMonth > :startMonth AND p.taskMonth <= :endMonth AND p.taskYear =:year AND p.checkPeriod=4 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> quarterMonthParams = new HashMap<String,Object>();
		// The lower bound is exclusive, so a quarter ending in 6 takes months 4, 5 and 6.
		quarterMonthParams.put("startMonth", quarterEndMonth-3);
		quarterMonthParams.put("endMonth", quarterEndMonth);
		quarterMonthParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> quarterMonthTasks = findList(quarterMonthHql.toString(), quarterMonthParams);
		if(quarterMonthTasks != null && quarterMonthTasks.size() >0){
			for (PYearPlanTask p : quarterMonthTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				// Month, week and day tasks of the quarter are relabelled 3 to join the quarter
				// group.
				p.setCheckPeriod(3);
			}
			tasks.addAll(quarterMonthTasks);
		}
		
	    //季2
		//查询不定期里面的周检查项目
		StringBuilder quarterWeekHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskMonth > :startMonth AND p.taskMonth <= :endMonth AND p.taskYear =:year AND p.checkPeriod=5 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> quarterWeekParams = new HashMap<String,Object>();
		quarterWeekParams.put("startMonth", quarterEndMonth-3);
		quarterWeekParams.put("endMonth", quarterEndMonth);
		quarterWeekParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> quarterWeekTasks = findList(quarterWeekHql.toString(), quarterWeekParams);
		if(quarterWeekTasks != null && quarterWeekTasks.size() >0){
			for (PYearPlanTask p : quarterWeekTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				p.setCheckPeriod(3);
			}
			tasks.addAll(quarterWeekTasks);
		}
		
		//季3
		//查询不定期里面的日检查项目
		StringBuilder quarterDayHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskMonth > :startMonth AND p.taskMonth <= :endMonth AND p.taskYear =:year AND p.checkPeriod=6 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> quarterDayParams = new HashMap<String,Object>();
		quarterDayParams.put("startMonth", quarterEndMonth-3);
		quarterDayParams.put("endMonth", quarterEndMonth);
		quarterDayParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> quarterDayTasks = findList(quarterDayHql.toString(), quarterDayParams);
		if(quarterDayTasks != null && quarterDayTasks.size() >0){
			for (PYearPlanTask p : quarterDayTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				p.setCheckPeriod(3);
			}
			tasks.addAll(quarterDayTasks);
		}
		
		
		
		
		/*
		 * 半年度
		 * 半年度任务只有6月12月会出现
		 */
		int halfYearEndMonth = ((calendar.get(Calendar.MONTH)+1)/6+((calendar.get(Calendar.MONTH) + 1) % 6 > 0 ?1:0))*6;
		//取得半年度任务
		StringBuilder halfYearHql = new StringBuilder("FROM PYearPlanTask p WHERE DATE_FORMAT(p.checkDateStop,'%c') = :halfYearMonth AND p.taskYear =:year AND p.checkPeriod=2 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> halfYearParams = new HashMap<String,Object>();
		halfYearParams.put("halfYearMonth", halfYearEndMonth+"");
		halfYearParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> halfYearTasks = findList(halfYearHql.toString(), halfYearParams);
		if(halfYearTasks != null){
			for (PYearPlanTask p : halfYearTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
			}
			tasks.addAll(halfYearTasks);
		}
		
		//半年度1
		//查询不定期里面的季检查项目
		StringBuilder halfYearQuarterHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskMonth > :startMonth AND p.taskMonth <= :endMonth  AND p.taskYear =:year AND p.checkPeriod=3 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> halfYearQuarterParams = new HashMap<String,Object>();
		// The exclusive lower bound gives months 1 to 6 or 7 to 12.
		halfYearQuarterParams.put("startMonth", halfYearEndMonth-6);
		halfYearQuarterParams.put("endMonth", halfYearEndMonth);
		halfYearQuarterParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> halfYearQuarterTasks = findList(halfYearQuarterHql.toString(), halfYearQuarterParams);
		if(halfYearQuarterTasks != null && halfYearQuarterTasks.size() >0){
			for (PYearPlanTask p : halfYearQuarterTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				// Quarter, month, week and day tasks of the half year are relabelled 2.
				p.setCheckPeriod(2);
			}
			tasks.addAll(halfYearQuarterTasks);
		}
		
		//半年度2 
		//查询不定期里面的月检查项目
		StringBuilder halfYearMonthHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskMonth > :startMonth AND p.taskMonth <= :endMonth AND p.taskYear =:year AND p.checkPeriod=4 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> halfYearMonthParams = new HashMap<String,Object>();
		halfYearMonthParams.put("startMonth", halfYearEndMonth-6);
		halfYearMonthParams.put("endMonth", halfYearEndMonth);
		halfYearMonthParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> halfYearMonthTasks = findList(halfYearMonthHql.toString(), halfYearMonthParams);
		if(halfYearMonthTasks != null && halfYearMonthTasks.size() >0){
			for (PYearPlanTask p : halfYearMonthTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				p.setCheckPeriod(2);
			}
			tasks.addAll(halfYearMonthTasks);
		}
		
		//半年度3
		//查询不定期里面的周检查项目
		StringBuilder halfYearWeekHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskMonth > :startMonth AND p.taskMonth <= :endMonth AND p.taskYear =:year AND p.checkPeriod=5 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> halfYearWeekParams = new HashMap<String,Object>();
		halfYearWeekParams.put("startMonth", halfYearEndMonth-6);
		halfYearWeekParams.put("endMonth", halfYearEndMonth);
		halfYearWeekParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> halfYearWeekTasks = findList(halfYearWeekHql.toString(), halfYearWeekParams);
		if(halfYearWeekTasks != null && halfYearWeekTasks.size() >0){
			for (PYearPlanTask p : halfYearWeekTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				p.setCheckPeriod(2);
			}
			tasks.addAll(halfYearWeekTasks);
		}
		
		//半年度4
		//查询不定期里面的日检查项目
		StringBuilder halfYearDayHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskMonth > :startMonth AND p.taskMonth <= :endMonth AND p.taskYear =:year AND p.checkPeriod=6 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> halfYearDayParams = new HashMap<String,Object>();
		halfYearDayParams.put("startMonth", halfYearEndMonth-6);
		halfYearDayParams.put("endMonth", halfYearEndMonth);
		halfYearDayParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> halfYearDayTasks = findList(halfYearDayHql.toString(), halfYearDayParams);
		if(halfYearDayTasks != null && halfYearDayTasks.size() >0){
			for (PYearPlanTask p : halfYearDayTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				p.setCheckPeriod(2);
			}
			tasks.addAll(halfYearDayTasks);
		}
		
		/*
		 * 年度
		 * 代表年度的月
		 */
		StringBuilder yearHql = new StringBuilder("FROM PYearPlanTask p WHERE DATE_FORMAT(p.checkDateStop,'%c') = :halfYearMonth AND p.taskYear =:year AND p.checkPeriod=1 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> yearParams = new HashMap<String,Object>();
		yearParams.put("halfYearMonth", "12");
		yearParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> yearTasks = findList(yearHql.toString(), yearParams);
		if(yearTasks != null){
			for (PYearPlanTask p : yearTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
			}
			tasks.addAll(yearTasks);
		}
		
		//年1
		//查询不定期里面的半年检查检查项目
		StringBuilder yearHalfYearHql = new StringBuilder("FROM PYearPlanTask p WHERE DATE_FORMAT(p.checkDateStop,'%c') = :halfYearMonth AND p.taskYear =:year AND p.checkPeriod=2 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> yearHalfYearParams = new HashMap<String,Object>();
		// Matches the same rows as the half-year query above, so these tasks are scored once in
		// the half-year group and again, relabelled 1, in the year group.
		yearHalfYearParams.put("halfYearMonth", halfYearEndMonth+"");
		yearHalfYearParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> yearHalfYearTasks = findList(yearHalfYearHql.toString(), yearHalfYearParams);
		if(yearHalfYearTasks != null && yearHalfYearTasks.size() >0){
			for (PYearPlanTask p : yearHalfYearTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				p.setCheckPeriod(1);
			}
			tasks.addAll(yearHalfYearTasks);
		}
		//年2
		//查询不定期里面的季检查项目
		StringBuilder yearQuarterHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskYear =:year AND p.checkPeriod=3 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> yearQuarterParams = new HashMap<String,Object>();
		yearQuarterParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> yearQuarterTasks = findList(yearQuarterHql.toString(), yearQuarterParams);
		if(yearQuarterTasks != null && yearQuarterTasks.size() >0){
			for (PYearPlanTask p : yearQuarterTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				p.setCheckPeriod(1);
			}
			tasks.addAll(yearQuarterTasks);
		}

		//年3
		//查询不定期里面的月检查项目
		StringBuilder yearMonthHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskYear =:year AND p.checkPeriod=4 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> yearMonthParams = new HashMap<String,Object>();
		yearMonthParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> yearMonthTasks = findList(yearMonthHql.toString(), yearMonthParams);
		if(yearMonthTasks != null && yearMonthTasks.size() >0){
			for (PYearPlanTask p : yearMonthTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				p.setCheckPeriod(1);
			}
			tasks.addAll(yearMonthTasks);
		}

		//年4
		//查询不定期里面的周检查项目
		StringBuilder yearWeekHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskYear =:year AND p.checkPeriod=5 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> yearWeekParams = new HashMap<String,Object>();
		yearWeekParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> yearWeekTasks = findList(yearWeekHql.toString(), yearWeekParams);
		if(yearWeekTasks != null && yearWeekTasks.size() >0){
			for (PYearPlanTask p : yearWeekTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				p.setCheckPeriod(1);
			}
			tasks.addAll(yearWeekTasks);
		}
		
		//年5
		//查询不定期里面的日检查项目
		StringBuilder yearDayHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskYear = :year AND p.checkPeriod=6 ORDER BY p.createOrgan, p.checkPeriod asc");
		Map<String,Object> yearDayParams = new HashMap<String,Object>();
		yearDayParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> yearDayTasks = findList(yearDayHql.toString(), yearDayParams);
		if(yearDayTasks != null && yearDayTasks.size() >0){
			for (PYearPlanTask p : yearDayTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				p.setCheckPeriod(1);
			}
			tasks.addAll(yearDayTasks);
		}
		
		//年6
		//查询不定期检查项目
		StringBuilder yearCustomHql = new StringBuilder("FROM PYearPlanTask p WHERE p.taskYear = :year AND p.checkPeriod=7 ORDER BY p.createOrgan, p.checkPeriod asc");
		HashMap<String,Object> yearCustomParams = new HashMap<String,Object>();
		yearCustomParams.put("year", calendar.get(Calendar.YEAR));
		List<PYearPlanTask> yearCustomTasks = findList(yearCustomHql.toString(), yearCustomParams);
		if(yearCustomTasks != null && yearCustomTasks.size() >0){
			for (PYearPlanTask p : yearCustomTasks) {
				getPersistProxy().getOrmPersistence().evict(p);
				p.setCheckPeriod(1);
			}
			tasks.addAll(yearCustomTasks);
		}
		return tasks;
	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to the Chinese weekday name;
	 * any other value yields an error text.
	 */
	private String dealWeekName(int day){
		String checkWeekDay = "";
		switch (day) {
		case 1:
			checkWeekDay = "星期日";
			break;
		case 2:
			checkWeekDay = "星期一";
			break;
		case 3:
			checkWeekDay = "星期二";
			break;
		case 4:
			checkWeekDay = "星期三";
			break;
		case 5:
			checkWeekDay = "星期四";
			break;
		case 6:
			checkWeekDay = "星期五";
			break;
		case 7:
			checkWeekDay = "星期六";
			break;
		default:
			checkWeekDay = "日期错误";
			break;
		}
		
		return checkWeekDay;
	}
	
	/**
	 * Turns a status code from checkWorkCompletion into display text. equals is used because the
	 * constants are Integer objects, and an unknown code gives the empty string.
	 */
	private String dealResultFlag(Integer flag){
		String resultStr = "";
		if(flag.equals(PASS))
			resultStr = "通过";
		if(flag.equals(NOTPASS))
			resultStr = "未通过";
		if(flag.equals(SQLERROR))
			resultStr = "sql错误导致未通过";
		if(flag.equals(CATEGORYERROR))
			resultStr = "对比符号错误导致未通过";
		if(flag.equals(RULEISNULL))
			resultStr = "规则为空导致未通过";
		
		return resultStr;
	}
	
	
	/**
     * @方法说明：处理单个检查规则对象
     * return 1:通过 ,0:未通过 ,-1:规则为空导致未通过 , -2:对比符号错误导致未通过 , -3:SQL错误导致未通过 
     */
	private Integer checkWorkCompletion(PYearPlanTask task) {
		
		// A null task skips everything and reaches the final return, RULEISNULL (-1); that is the
		// only way to reach it.
		if(task != null){
			StringBuilder rsql = new StringBuilder(task.getCheckSql());
			Map<String,Object> params = new HashMap<String,Object>();
			// Unlike the query methods, which use the caller's organ, the count here uses the
			// organ that created the task.
			params.put("organId", task.getCreateOrgan().getOrganId());
			params.put("startTime", task.getCheckDateStart());
			params.put("endTime", task.getCheckDateStop());
			
				int count = 0;
				try {
					// The count runs before the symbol is checked, so a failing SQL is reported as
					// -3 even when the symbol is also invalid.
					count = getCount(rsql.toString(), params);
					//进一步取出其中的对比规则数字进行比对
					if(task.getCheckValueCategory() == null || "".equals(task.getCheckValueCategory()) || (!">".equals(task.getCheckValueCategory()) && !">=".equals(task.getCheckValueCategory())
							&& !"=".equals(task.getCheckValueCategory()) && !"<=".equals(task.getCheckValueCategory()) && !"<".equals(task.getCheckValueCategory()))){
						// Any symbol other than the five accepted ones, for example "<>" or "!=",
						// as well as null or empty, gives CATEGORYERROR (-2).
						log.error("检查规则："+task.getPlanTaskId()+"的对比标识存在问题");
						return CATEGORYERROR;
					}else{
						if(">".equals(task.getCheckValueCategory())){
							// ">" passes only when the count is strictly above the value: 4
							// against 3 passes, 3 against 3 does not.
							if(count > Integer.parseInt(task.getCheckValue())){
								return PASS;
							}else{
								return NOTPASS;
							}
						}else if(">=".equals(task.getCheckValueCategory()) || "=".equals(task.getCheckValueCategory())){
							// "=" is judged as ">=", as in the other evaluations of a task.
							if(count >= Integer.parseInt(task.getCheckValue())){
								return PASS;
							}else{
								return NOTPASS;
							}
						}else if("<=".equals(task.getCheckValueCategory())){
							// "<=" passes up to and including the value; "<" below passes only
							// when the count is strictly under it.
							if(count <= Integer.parseInt(task.getCheckValue())){
								return PASS;
							}else{
								return NOTPASS;
							}
						}else if("<".equals(task.getCheckValueCategory())){
							if(count < Integer.parseInt(task.getCheckValue())){
								return PASS;
							}else{
								return NOTPASS;
							}
						}
					}
				} catch (Exception e) {
					// The catch also covers a non-numeric checkValue, since parseInt runs inside
					// the try, so such a rule is reported as an SQL error (-3).
					log.error("检查规则："+task.getPlanTaskId()+"的sql存在问题");
					return SQLERROR;
				}
		}
		return RULEISNULL;
	}
}
