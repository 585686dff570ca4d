/*
 * Serves a user's plan tasks for a year, month, week or day, either as a rendered page or as data.
 * The typeView field selects the scope in list and exportTask: "1" is month, "2" week, "3" day,
 * and any other value, including null, means year. Each method asks PPlanTaskService for tasks
 * scoped by the current user or the user's organ id. It puts the result into the request or result
 * data and returns the view name. The currentYear and typeView fields are set through their
 * setters before an action method runs, and only list gives currentYear a default.
 */
package com.dalvelia.yearplan.pPlanTask.action;

import com.dalvelia.common.lang.DateUtils;
import com.dalvelia.common.lang.StringUtils;
import com.dalvelia.platform.base.action.PlatformAction;
import com.dalvelia.platform.dictionary.context.DictionaryContext;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService;
import com.dalvelia.yearplan.pPlanTask.vo.PYearPlanTask;
import com.dalvelia.yearplan.pYearPlan.service.PYearPlanService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：年计划每日任务控制器
 */
@SuppressWarnings({ "unchecked" })
public class PPlanTaskAction extends PlatformAction {
	private static final long serialVersionUID = 1L;
	/**
	 * 年计划修改业务层
	 */
	private PYearPlanService pYearPlanService;
	/**
	 * 年计划每日任务修改业务对象
	 */
	private PPlanTaskService pPlanTaskService;
	/**
	 * 默认当前年份
	 */
	private String currentYear;
	/**
	 * 任务展示方式
	 */
	private String typeView;
	/**
	 * 功能描述：每日任务列表
	 * @return
	 */
	public String list() {
		// Defaults to the calendar year as digits, so the Integer.parseInt calls below cannot get
		// an empty string on this path.
		if(StringUtils.isEmpty(currentYear)){
			currentYear = Calendar.getInstance().get(Calendar.YEAR)+"";
		}
		if("1".equals(typeView)){//月任务
			int cmonth = DateUtils.getCurrentMonth();
			boolean isUserOpt = true;
			// The month view uses the currentYear field with today's month; the 4 and
			// isUserOpt=true are passed through to the service unchanged.
			List list = pPlanTaskService.getPlanTasksAllByType(4,getCurrentUser(),Integer.parseInt(currentYear),cmonth,isUserOpt);//月计划任务
			putToRequest("taskMonthList",list);
			//当前时间
			Date curDate = new Date();
			putToRequest("currentDate",curDate);
			return "monthView";
		}else if("2".equals(typeView)){//周任务
			int currentWeek = DateUtils.getWeekOfYear(new Date());
			// The week view ignores currentYear and always uses the current year and today's week
			// of year, so a chosen earlier year has no effect here.
			List singleWeekTaskList = pPlanTaskService.getSingleWeekTask(getCurrentUser().getOrgan().getOrganId(),DateUtils.getCurrentYear(),currentWeek);//单位周计划任务列表
			putToRequest("taskWeekList",singleWeekTaskList);
			//当前时间
			Date curDate = new Date();
			putToRequest("currentDate",curDate);
			return "weekView";
		}else if("3".equals(typeView)){//日任务
			int currentDay = DateUtils.getDayOfYear(new Date());
			// Like the week branch, the day view is fixed to the current year and today's day of
			// year.
			List singleDayTaskList = pPlanTaskService.getSingleDayTask(getCurrentUser().getOrgan().getOrganId(),DateUtils.getCurrentYear(),currentDay);//单位日计划任务列表
			putToRequest("taskDayList",singleDayTaskList);
			//当前时间
			Date curDate = new Date();
			putToRequest("currentDate",curDate);
			return "dayView";
		}else{
			List list = pPlanTaskService.getYearTask(getCurrentUser(),Integer.parseInt(currentYear),true);//当前年计划
			putToRequest("taskYearList",list);
			// Also supplies the list of years from listYear(1), so the year page can offer other
			// years.
			List yearList = pYearPlanService.listYear(1);
			putToRequest("yearList",yearList);
			return "yearView";
		}
	}
	/**
	 * 功能描述：当前月计划任务的datagrid获取
	 */
	public String monthTaskJson(){
		// The year and month parameters must be present and numeric. A missing one makes toString
		// throw NullPointerException, and a non-numeric one makes parseInt throw
		// NumberFormatException.
		int cyear = Integer.parseInt(getRequest().getParameter("year").toString());
		int cmonth = Integer.parseInt(getRequest().getParameter("month").toString());
		boolean isUserOpt = true;
		List planTasks = pPlanTaskService.getPlanTasksAllByType(4,getCurrentUser(),cyear,cmonth,isUserOpt);
		// Nulls createOrgan and createPerson on each returned task, so those linked objects are
		// left out of the JSON result. weekTaskJson and dayTaskJson repeat the same step.
		for(PYearPlanTask pYearPlanTask : (List<PYearPlanTask>)planTasks){
			pYearPlanTask.setCreateOrgan(null);
			pYearPlanTask.setCreatePerson(null);
		}
		setResultData(planTasks);
		return "json";
	}
	/**
	 * 功能描述：当前周计划任务的datagrid获取
	 */
	public String weekTaskJson(){
		int cyear = Integer.parseInt(getRequest().getParameter("year").toString());
		// Unlike list, the year and week come from request parameters, so any week can be fetched.
		// The same parsing preconditions as monthTaskJson apply.
		int week = Integer.parseInt(getRequest().getParameter("week").toString());
		List planTasks = pPlanTaskService.getSingleWeekTask(getCurrentUser().getOrgan().getOrganId(),cyear,week);//单位周计划任务列表
		for(PYearPlanTask pYearPlanTask : (List<PYearPlanTask>)planTasks){
			pYearPlanTask.setCreateOrgan(null);
			pYearPlanTask.setCreatePerson(null);
		}
		setResultData(planTasks);
		return "json";
	}
	
	/**
	 * 功能描述：当前日计划任务的datagrid获取
	 */
	public String dayTaskJson(){
		int cyear = Integer.parseInt(getRequest().getParameter("year").toString());
		int theDay = Integer.parseInt(getRequest().getParameter("day").toString());
		List planTasks = pPlanTaskService.getSingleDayTask(getCurrentUser().getOrgan().getOrganId(),cyear,theDay);//单位日计划任务列表
		for(PYearPlanTask pYearPlanTask : (List<PYearPlanTask>)planTasks){
			pYearPlanTask.setCreateOrgan(null);
			pYearPlanTask.setCreatePerson(null);
		}
		setResultData(planTasks);
		return "json";
	}
	
	/**
	 * 功能描述：月任务查询列表
	 * @return
	 */
	public String monthTask() {
		Integer month = Integer.parseInt(getRequest().getParameter("month").toString());
		// Parses currentYear without the default that list applies, so currentYear must already
		// hold a number or parseInt throws.
		Integer year = Integer.parseInt(currentYear);
		putToRequest("month",month);
		putToRequest("year",year);
		boolean isUserOpt = true;
		putToRequest("taskList",pPlanTaskService.getPlanTasksAllByType(4,getCurrentUser(),year,month,isUserOpt));//月计划任务
		return SUCCESS;
	}
	/**
	 * 功能描述：导出任务书
	 * @return
	 */
	public String exportTask() {
		// Builds a map of title, taskList and the dictionary service. That map is set as the
		// result data for the export view.
		Map resultMap = new HashMap();
		String title = "";
		List tasklist = new ArrayList();
		if("1".equals(typeView)){//月
			String year = getRequest().getParameter("year").toString();
			String month = getRequest().getParameter("month").toString();
			// For example, month "3" gives a title of the year, then 年第3月, then the organ name,
			// then 月计划任务书. The week and day titles follow the same pattern with 周 and 天.
			title = year+"年"+"第"+month+"月"+getCurrentUser().getOrgan().getOrganName()+"月计划任务书";
			boolean isUserOpt = true;
			tasklist = pPlanTaskService.getPlanTasksAllByType(4,getCurrentUser(),Integer.parseInt(year),Integer.parseInt(month),isUserOpt);
		}else if("2".equals(typeView)){//周
			String year = getRequest().getParameter("year").toString();
			String week = getRequest().getParameter("week").toString();
			title = year+"年"+"第"+week+"周"+getCurrentUser().getOrgan().getOrganName()+"周计划任务书";
			tasklist = pPlanTaskService.getSingleWeekTask(getCurrentUser().getOrgan().getOrganId(),Integer.parseInt(year),Integer.parseInt(week));//单位周计划任务列表
		}else if("3".equals(typeView)){//日
			String year = getRequest().getParameter("year").toString();
			String day = getRequest().getParameter("day").toString();
			title = year+"年"+"第"+day+"天"+getCurrentUser().getOrgan().getOrganName()+"日计划任务书";
			tasklist = pPlanTaskService.getSingleDayTask(getCurrentUser().getOrgan().getOrganId(),Integer.parseInt(year),Integer.parseInt(day));//单位日计划任务列表
		}else{//年
			// The year export reads currentYear directly, so like monthTask it needs a numeric
			// currentYear.
			title = currentYear+"年"+getCurrentUser().getOrgan().getOrganName()+"年度计划任务书";
			boolean isUserOpt = true;
			tasklist = pPlanTaskService.getYearTask(getCurrentUser(),Integer.parseInt(currentYear),isUserOpt);
		}
		resultMap.put("title",title);
		resultMap.put("taskList",tasklist);
		// Supplies the dictionary service itself, so the export view can translate coded values
		// while rendering.
		resultMap.put("dictionary",DictionaryContext.getInstance().getDictionaryService());
		setResultData(resultMap);
		return SUCCESS;
	}
	/**
	 * 功能描述：校验是否有任务
	 * @return 有任务时结果中flag为"1"，并附带检查项目名称列表
	 */
	public String isCheckTask() {
		String checkType = getRequest().getParameter("type");
		// A blank type, or the literal text "undefined" that a script sends for an unset value,
		// falls back to type 6.
		if(StringUtils.isEmpty(checkType) || checkType.equals("undefined")){
			checkType = "6";
		}
		Map map = new HashMap();
		String flag = "";
		// Checks the current calendar year, not currentYear. When checkIsTask returns false, the
		// result map stays empty.
		if(pPlanTaskService.checkIsTask(getCurrentUser(),Calendar.getInstance().get(Calendar.YEAR))){
			map.put("flag", "1");
			Date curDate = new Date();
			List<String> strList = new ArrayList<String>();
			// Passes today's year, month, week of year and day of year together; the parsed type
			// decides which of them the service uses.
			List<PYearPlanTask> pYearPlanTasks = pPlanTaskService.getPlanTasksByType(Integer.parseInt(checkType),getCurrentUser(),DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(),
					DateUtils.getWeekOfYear(curDate),DateUtils.getDayOfYear(curDate));
			for(int i=0;i<pYearPlanTasks.size();i++){
				// Only the check project names are returned, in service order, under the key
				// pYearPlanTasks.
				strList.add(pYearPlanTasks.get(i).getCheckProjectName());
			}
			map.put("pYearPlanTasks", strList);
		}else{
			flag = "2";
		}
		setResultData(map);
		return "json";
	}
	/**
	 * set/get方法
	 * @param pYearPlanService the pYearPlanService to set
	 */
	public void setpYearPlanService(PYearPlanService pYearPlanService) {
		this.pYearPlanService = pYearPlanService;
	}
	/**
	 * set/get方法
	 * @param pPlanTaskService the pPlanTaskService to set
	 */
	public void setpPlanTaskService(PPlanTaskService pPlanTaskService) {
		// In the shown code this setter is the only way pPlanTaskService gets a value. Every
		// action method calls it, so it must be set first.
		this.pPlanTaskService = pPlanTaskService;
	}
	/**
	 * set/get方法
	 * @return the currentYear
	 */
	public String getCurrentYear() {
		return currentYear;
	}
	/**
	 * set/get方法
	 * @param currentYear the currentYear to set
	 */
	public void setCurrentYear(String currentYear) {
		// Takes the year as text; monthTask and exportTask parse it, so it must be numeric when
		// those run.
		this.currentYear = currentYear;
	}
	/**
	 * set/get方法
	 * @return the typeView
	 */
	public String getTypeView() {
		return typeView;
	}
	/**
	 * set/get方法
	 * @param typeView the typeView to set
	 */
	public void setTypeView(String typeView) {
		// Only the strings "1", "2" and "3" select month, week and day; any other value gives the
		// year behaviour.
		this.typeView = typeView;
	}
	
}
