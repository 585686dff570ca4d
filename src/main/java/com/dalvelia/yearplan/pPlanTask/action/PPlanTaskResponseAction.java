/*
 * Serves plan-completion pages and an export for the current user at year, month, week and day
 * level. Each handler reads year, month, type and week from the request and defaults a missing
 * year to the current calendar year. It then asks PPlanTaskService for task lists, which come back
 * split under the map keys "wang" and "no", or for the unfinished subset of a list. For the
 * current year, listMoth, listWeek and listDay compute completion percentages and bar widths live;
 * for other years they take prepared DTOs from PPlanTaskResponseService. Results go into request
 * attributes, or into a result map for export, and listWeek and listDay hand over to listDetail
 * when the current period has no tasks.
 */
package com.dalvelia.yearplan.pPlanTask.action;

import com.dalvelia.common.lang.StringUtils;
import com.dalvelia.platform.base.action.PlatformAction;
import com.dalvelia.platform.dictionary.context.DictionaryContext;
import com.dalvelia.yearplan.pPlanTask.dto.PYearPlanTaskDto;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskResponseService;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService;
import com.dalvelia.yearplan.pPlanTask.vo.PYearPlanTask;
import com.dalvelia.yearplan.pYearPlan.service.PYearPlanService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PPlanTaskResponseAction extends PlatformAction {
	private static final long serialVersionUID = 1L;
	private PYearPlanService pYearPlanService;
	/**
	 * Supplies the task lists, week and day ranges, week start and end dates, and unfinished-task
	 * checks used by every live computation below.
	 */
	private PPlanTaskService pPlanTaskService;
	/**
	 * Supplies stored DTOs for years other than the current one, queried by type code and a range
	 * clause.
	 */
	private PPlanTaskResponseService pPlanTaskResponseService;
	private String currentYear;

	/**
	 * Does no work and returns null as its result name.
	 */
	public String listYear() {

		return null;
	}

	public String export() {
		
		
		// Model for the export template, handed over through setResultData: a title, the two task
		// lists, the Integer class, a date formatter and the dictionary service.
		Map<String, Object> map = new HashMap<String, Object>();
		String year = getRequest().getParameter("year");
		String month = getRequest().getParameter("month");
		String type = getRequest().getParameter("type");
		String week = getRequest().getParameter("week");
		// Defaults are month 1, the current calendar year and type "1"; a non-numeric year or
		// month makes parseInt throw NumberFormatException.
		Integer monthI = 1;
		Integer yearI;
		if (StringUtils.isNotEmpty(month)) {
			monthI = Integer.parseInt(month.toString());
		}
		if (StringUtils.isNotEmpty(year)) {
			yearI = Integer.parseInt(year.toString());
		} else {
			yearI = Calendar.getInstance().get(Calendar.YEAR);
		}
		if (StringUtils.isEmpty(type)) {
			type = "1";
		}
		List doneTasks = new ArrayList();
		List undoneTasks = new ArrayList();
		if (type.equals("1")) {
			// 年头
			Map<String, List<PYearPlanTask>> map1 = pPlanTaskService
					.getPlanTasksByType(1, this.getCurrentUser(), yearI, null,
							0,0);
			// The "wang" list is collected as done and the "no" list as undone; a map without
			// either key would pass null to addAll, which throws.
			doneTasks.addAll(map1.get("wang"));
			undoneTasks.addAll(map1.get("no"));
			putToRequest("year2", yearI);
			
			map.put("title", yearI+"年"+getCurrentUser().getOrgan().getOrganName()+"年度计划完成情况");
		} else if (type.equals("2") || type.equals("3")) {

		} else if (type.equals("4")) {
			// 获得周
			Map<String, Integer> weekM = pPlanTaskService.getWeek(yearI, monthI);
			// getWeek gives the week numbers spanning the month, which bound the week-level query;
			// the month-level query uses the month alone, so month 3 yields "between 3 and 3".
			int startWeek = weekM.get("startWeek");
			int endWeek = weekM.get("endWeek");
			// 月度
			Map<String, List<PYearPlanTask>> map1 = pPlanTaskService
					.getPlanTasksByType(4, this.getCurrentUser(), yearI,
							"between " + monthI + " and " + monthI, monthI,0);
			
			doneTasks.addAll(map1.get("wang")); 
			undoneTasks.addAll(map1.get("no"));
			// 周度
			Map<String, List<PYearPlanTask>> map2 = pPlanTaskService
					.getPlanTasksByType(5, this.getCurrentUser(), yearI,
							"between " + startWeek + " and " + endWeek, monthI,0);
			doneTasks.addAll(map2.get("wang"));
			undoneTasks.addAll(map2.get("no"));
			// 日
			Map<String, List<PYearPlanTask>> map3 = pPlanTaskService
					.getPlanTasksByType(6, this.getCurrentUser(), yearI, null,
							monthI,0);
			doneTasks.addAll(map3.get("wang"));
			undoneTasks.addAll(map3.get("no"));
			
			map.put("title", yearI+"年"+getCurrentUser().getOrgan().getOrganName()+"  "+monthI+"月月计划完成情况");
		} else if (type.equals("5")) {

			// week is required for types 5 and 6: a missing value makes week.toString() throw, and
			// the raw string is also spliced into the between clause.
			Integer mweek = Integer.parseInt(week.toString());
			// 周度
			Map<String, List<PYearPlanTask>> map2 = pPlanTaskService
					.getPlanTasksByType(5, this.getCurrentUser(), yearI,
							"between "+week+" and "+week, monthI,0);
			doneTasks.addAll(map2.get("wang"));
			undoneTasks.addAll(map2.get("no"));
			// 日
			Map<String, List<PYearPlanTask>> map3 = pPlanTaskService
					.getPlanTasksByType(6, this.getCurrentUser(), yearI, null,
							monthI,mweek);
			doneTasks.addAll(map3.get("wang"));
			undoneTasks.addAll(map3.get("no"));
			
			map.put("title", yearI+"年"+getCurrentUser().getOrgan().getOrganName()+"  "+monthI+"月"+"第"+mweek+"周周计划完成情况");
		} else if (type.equals("6")) {
			// 日
			Integer mweek = Integer.parseInt(week.toString()) ;
			Map<String, List<PYearPlanTask>> map3 = pPlanTaskService
					.getPlanTasksByType(6, this.getCurrentUser(), yearI, null,
							monthI, mweek);
			
			doneTasks.addAll(map3.get("wang"));
			undoneTasks.addAll(map3.get("no"));
			
			map.put("title", yearI+"年"+getCurrentUser().getOrgan().getOrganName()+"日计划完成情况");
		}
		
		// For types "2" and "3", or any unlisted code, both lists stay empty and no title is set.
		map.put("pYearPlanTasksWang", doneTasks);
		map.put("pYearPlanTasks", undoneTasks);
		map.put("Integer", Integer.class);
		map.put("dateFormat", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		map.put("dictionary", DictionaryContext.getInstance().getDictionaryService());

		setResultData(map);
		return SUCCESS;
	}

	/**
	 * Builds monthly completion bars for the chosen year and a five-year selector.
	 */
	public String listMoth() {
		String year = getRequest().getParameter("year");
		Integer year2 = null;
		if (StringUtils.isNotEmpty(year)) {
			year2 = Integer.parseInt(year.toString());
		} else {
			year2 = Calendar.getInstance().get(Calendar.YEAR);
		}
		// Only the current year is computed live, one month at a time; other years come from
		// getListByType with an "in" clause over months 1 to 12 and type 4.
		if (year2 == Calendar.getInstance().get(Calendar.YEAR)) {//当前年度处理
			List<PYearPlanTaskDto> dto = new ArrayList<PYearPlanTaskDto>();
			for (int i=0;i<12;i++) {
				List<PYearPlanTask> list = pPlanTaskService.getPlanTasksAllByType(4,this.getCurrentUser(),year2,i+1,false);
				// Months without tasks get no DTO, so the list may hold fewer than 12 entries.
				if(list.size()>0){
					List<PYearPlanTask> unfinishedTasks = pPlanTaskService.getUnfinishedPlanTask(this.getCurrentUser(), list);
					// A single returned task carrying an error string is treated as a failure
					// report, not an unfinished task: its message goes to "error" and the whole
					// page returns ERROR.
					if (unfinishedTasks.size()==1&&unfinishedTasks.get(0).getErrorString()!=null) {
						putToRequest("error", unfinishedTasks.get(0).getErrorString());
						return ERROR;
					}
					PYearPlanTaskDto dto1 = new PYearPlanTaskDto();
					
					dto1.setTaskYear(year2);
					dto1.setTaskMonth(i+1);
					// With 3 tasks and 1 unfinished the ratio is 2/3: width is
					// Math.round(0.6667*38000)=25333, then integer division by 100 gives 253 on a
					// 380 scale; schedule is 6667/100f = 66.67.
					float doneRatio = (float)(list.size()-unfinishedTasks.size())/list.size();
					dto1.setWidth(Math.round(doneRatio*380*100)/100);
					dto1.setSchedule((float)Math.round(doneRatio*100*100)/100);
					dto.add(dto1);
				}
				
			}
			putToRequest("planTaskDtos", dto);
		}else{
			List<PYearPlanTaskDto> dto = pPlanTaskResponseService.getListByType("in (1,2,3,4,5,6,7,8,9,10,11,12)", this.getCurrentUser(), 4, year2);
			putToRequest("planTaskDtos", dto);
		}
		
		List list = new ArrayList();
		// Year choices run from four years back to the current year inclusive, five values.
		for(int i=Calendar.getInstance().get(Calendar.YEAR)-4;i<=Calendar.getInstance().get(Calendar.YEAR);i++) {
			list.add(i);
		}
		putToRequest("year2", year2);
		putToRequest("yearList", list);
		return SUCCESS;
	}

	/**
	 * Collects done and undone tasks for one period, chosen by type in the same way as export, and
	 * renders "detailList"; it also serves as the fallback for listWeek and listDay, rereading the
	 * same request parameters.
	 */
	public String listDetail() {

		List doneTasks = new ArrayList();
		List<PYearPlanTask> undoneTasks = new ArrayList<PYearPlanTask>();
		String year = getRequest().getParameter("year");
		String month = getRequest().getParameter("month");
		String type = getRequest().getParameter("type");
		String week = getRequest().getParameter("week");
		Integer monthI = 1;
		Integer yearI = 0;
		if (StringUtils.isNotEmpty(month)) {
			monthI = Integer.parseInt(month.toString());
		}
		if (StringUtils.isNotEmpty(year)) {
			yearI = Integer.parseInt(year.toString());
		} else {
			yearI = Calendar.getInstance().get(Calendar.YEAR);
		}
		if(StringUtils.isEmpty(type)){
			type="1";
		}
		
		if (type.equals("1")) {
			// 年头 类型一  年度
			Map<String, List<PYearPlanTask>> map1 = pPlanTaskService
					.getPlanTasksByType(1, this.getCurrentUser(), yearI, null,
							0,0);
			doneTasks.addAll(map1.get("wang"));
			undoneTasks.addAll(map1.get("no"));
			// Only type "1" supplies the year selector and the selected year.
			List list = new ArrayList();
			for(int i=Calendar.getInstance().get(Calendar.YEAR)-4;i<=Calendar.getInstance().get(Calendar.YEAR);i++) {
				list.add(i);
			}
			putToRequest("year2", yearI);
			putToRequest("yearList", list);
		} else if (type.equals("2") || type.equals("3")) {

		} else if (type.equals("4")) {
			// 获得周
			Map<String, Integer> weekM = pPlanTaskService.getWeek(yearI, monthI);
			int startWeek = weekM.get("startWeek");
			int endWeek = weekM.get("endWeek");
			// 月度
			Map<String, List<PYearPlanTask>> map1 = pPlanTaskService
					.getPlanTasksByType(4, this.getCurrentUser(), yearI,
							"between " + monthI + " and " + monthI, monthI,0);
			doneTasks.addAll(map1.get("wang"));
			undoneTasks.addAll(map1.get("no"));
			// 周度
			Map<String, List<PYearPlanTask>> map2 = pPlanTaskService
					.getPlanTasksByType(5, this.getCurrentUser(), yearI,
							"between " + startWeek + " and " + endWeek, monthI,0);
			doneTasks.addAll(map2.get("wang"));
			undoneTasks.addAll(map2.get("no"));
			// 日
			Map<String, List<PYearPlanTask>> map3 = pPlanTaskService
					.getPlanTasksByType(6, this.getCurrentUser(), yearI, null,
							monthI,0);
			doneTasks.addAll(map3.get("wang"));
			undoneTasks.addAll(map3.get("no"));
		} else if (type.equals("5")) {
			Integer weekI = Integer.parseInt(week.toString()) ;
			// 周度
			Map<String, List<PYearPlanTask>> map2 = pPlanTaskService
					.getPlanTasksByType(5, this.getCurrentUser(), yearI,
							"between "+week+" and "+week, monthI,0);
			doneTasks.addAll(map2.get("wang"));
			undoneTasks.addAll(map2.get("no"));
			// 日
			Map<String, List<PYearPlanTask>> map3 = pPlanTaskService
					.getPlanTasksByType(6, this.getCurrentUser(), yearI, null,
							monthI, weekI);
			doneTasks.addAll(map3.get("wang"));
			undoneTasks.addAll(map3.get("no"));
		} else if (type.equals("6")) {
			
			// 日
			Integer mweek = Integer.parseInt(week.toString()) ;
			Map<String, List<PYearPlanTask>> map3 = pPlanTaskService
					.getPlanTasksByType(6, this.getCurrentUser(), yearI, null,
							monthI, mweek);
			doneTasks.addAll(map3.get("wang"));
			undoneTasks.addAll(map3.get("no"));
		} 
		
		// The error check runs after all lists are merged, so it fires only when the combined
		// undone list holds exactly one entry with an error string.
		if (undoneTasks.size()==1&&undoneTasks.get(0).getErrorString()!=null) {
			putToRequest("error", undoneTasks.get(0).getErrorString());
			return ERROR;
		}
		
		putToRequest("pYearPlanTasksWang", doneTasks);
		putToRequest("type", type);
		putToRequest("year", yearI);
		// week is passed on as the raw parameter and may be null.
		putToRequest("week", week);
		putToRequest("month", monthI);
		putToRequest("pYearPlanTasks", undoneTasks);
		return "detailList";
	}

	public String listWeek() {
		
		List<PYearPlanTaskDto> dto = new ArrayList<PYearPlanTaskDto>();
		Map<Integer, List<PYearPlanTask>> tasksByWeek = new HashMap<Integer, List<PYearPlanTask>>();
		String year = getRequest().getParameter("year");
		String month = getRequest().getParameter("month");
		String week = getRequest().getParameter("week");
		// month has no default here, so an absent month makes month.toString() throw.
		Integer month2 = Integer.parseInt(month.toString());
		Integer year2 = null;
		if (StringUtils.isNotEmpty(year)) {
			year2 = Integer.parseInt(year.toString());
		} else {
			year2 = Calendar.getInstance().get(Calendar.YEAR);
		}
		// The week range serves both branches: it keys the live buckets and forms the between
		// clause for past years.
		Map<String, Integer> map = pPlanTaskService.getWeek(year2, month2);
		int startWeek = map.get("startWeek");
		int endWeek = map.get("endWeek");
		if (year2 == Calendar.getInstance().get(Calendar.YEAR)) {//当前年度处理
			List<PYearPlanTask> list = pPlanTaskService.getPlanTasksAllByType(5,this.getCurrentUser(),year2,month2,false);
			if (list.size()>0) {
				// One bucket is created per week in range; tasks whose week falls outside the
				// range find no bucket and are skipped.
				for (int a=startWeek;a<=endWeek;a++) {
					tasksByWeek.put(a, new ArrayList<PYearPlanTask>());
				}
				for(int i=0;i<list.size();i++){
					List<PYearPlanTask> tasksOfWeek = tasksByWeek.get(list.get(i).getWeek());
					if (tasksOfWeek!=null) tasksOfWeek.add(list.get(i));
				}
				for (int b=startWeek;b<=endWeek;b++) {
					List<PYearPlanTask> periodTasks = tasksByWeek.get(b);
					if (periodTasks.size()>0) {
						List<PYearPlanTask> unfinishedTasks = pPlanTaskService.getUnfinishedPlanTask(this.getCurrentUser(), periodTasks);
						if (unfinishedTasks.size()==1&&unfinishedTasks.get(0).getErrorString()!=null) {
							putToRequest("error", unfinishedTasks.get(0).getErrorString());
							return ERROR;
						}
						PYearPlanTaskDto dto1 = new PYearPlanTaskDto();
						
						
						
						
						dto1.setTaskYear(year2);
						dto1.setTaskMonth(month2);
						dto1.setWeek(b);
						// getDate supplies the start and end dates shown for week b.
						Map<String, Date> dateMap = pPlanTaskService.getDate(year2, month2, b);
						dto1.setDate(dateMap.get("startDate"));
						dto1.setEndDate(dateMap.get("endDate"));
						// Same ratio as listMoth on a 500 scale: 1 of 4 done gives
						// 0.25*50000=12500, width 125, schedule 25.0.
						float doneRatio = (float)(periodTasks.size()-unfinishedTasks.size())/periodTasks.size();
						dto1.setWidth(Math.round(doneRatio*500*100)/100);
						dto1.setSchedule((float)Math.round(doneRatio*100*100)/100);
						dto.add(dto1);
					}
				}
			}else{
				// With no weekly tasks this year, listDetail handles the request and returns
				// "detailList" instead of SUCCESS.
				return listDetail();
			}
		}else {
			// Past-year DTOs go under "planTaskResponses", while "planTaskDtosList" below stays
			// empty.
			List<PYearPlanTaskDto> dto2 = pPlanTaskResponseService.getListByType(" between "+startWeek+" and "+endWeek, this.getCurrentUser(), 5, year2);
			putToRequest("planTaskResponses", dto2);
		}
		
		putToRequest("planTaskDtosList", dto);
		// The raw year string is stored, so it can be null even when year2 was defaulted.
		putToRequest("year", year);
		putToRequest("month", month);
		return SUCCESS;
	}

	public String listDay() {
	
		List<PYearPlanTaskDto> dto = new ArrayList<PYearPlanTaskDto>();
		Map<Integer, List<PYearPlanTask>> tasksByDay = new HashMap<Integer, List<PYearPlanTask>>();
		String year = getRequest().getParameter("year");
		String week = getRequest().getParameter("week");
		String month = getRequest().getParameter("month");
		Integer month2 = Integer.parseInt(month.toString());
		Integer year2 = null;
		if (StringUtils.isNotEmpty(year)) {
			year2 = Integer.parseInt(year.toString());
		} else {
			year2 = Calendar.getInstance().get(Calendar.YEAR);
		}
		// getDay takes the raw week string and returns the day numbers bounding that week, which
		// key the day buckets below.
		Map<String, Integer> map1 = pPlanTaskService.getDay(year2, week);
		int startDay = map1.get("startDay");
		int endDay = map1.get("endDay");
		
		if (year2 == Calendar.getInstance().get(Calendar.YEAR)) {//当前年度处理
			List<PYearPlanTask> list = pPlanTaskService.getPlanTasksAllByType(6,this.getCurrentUser(),year2,month2,false);
			if (list.size()>0) {
				for (int a=startDay;a<=endDay;a++) {
					tasksByDay.put(a, new ArrayList<PYearPlanTask>());
				}
				for(int i=0;i<list.size();i++){
					// Tasks are bucketed by getDay; days outside the range have no bucket and are
					// dropped.
					List<PYearPlanTask> tasksOfDay = tasksByDay.get(list.get(i).getDay());
					if (tasksOfDay!=null) tasksOfDay.add(list.get(i));
				}
				for (int b=startDay;b<=endDay;b++) {
					List<PYearPlanTask> periodTasks = tasksByDay.get(b);
					if (periodTasks.size()>0) {
						List<PYearPlanTask> unfinishedTasks = pPlanTaskService.getUnfinishedPlanTask(this.getCurrentUser(), periodTasks);
						if (unfinishedTasks.size()==1&&unfinishedTasks.get(0).getErrorString()!=null) {
							putToRequest("error", unfinishedTasks.get(0).getErrorString());
							return ERROR;
						}
						PYearPlanTaskDto dto1 = new PYearPlanTaskDto();
						
						dto1.setTaskYear(year2);
						dto1.setTaskMonth(month2);
						dto1.setDay(b);
						dto1.setWeek(b);
						
						// 完成百分比, 取整数
						float donePercent = Math.round((float)(periodTasks.size()-unfinishedTasks.size())/periodTasks.size()*100*100)/100;
						
						dto1.setWidth(Math.round(donePercent*5*100)/100);
						// The calendar is cleared so the date has no time part; day b is set in
						// January and a lenient Calendar rolls larger values forward, so b=40
						// gives 9 February.
						Calendar calendar = Calendar.getInstance();  
				        calendar.clear();  
				        calendar.set(Calendar.YEAR, year2);  
				        calendar.set(Calendar.MONTH, 0);//注意,Calender对象默认一月为0 

				        calendar.set(Calendar.DAY_OF_MONTH, b);

				        dto1.setSchedule(donePercent);
				        dto1.setDate(calendar.getTime());
				        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 maps Sunday to 0 through
				        // Saturday to 6 for the labels below.
				        int weekday = calendar.get(Calendar.DAY_OF_WEEK)-1;
				        if (weekday==0) {
							dto1.setWeekText("星期天");
						}
				        if (weekday==1) {
							dto1.setWeekText("星期一");
						}
				        if (weekday==2) {
				        	dto1.setWeekText("星期二");
						}
				        if (weekday==3) {
				        	dto1.setWeekText("星期三");
						}
				        if (weekday==4) {
				        	dto1.setWeekText("星期四");
						}
				        if (weekday==5) {
				        	dto1.setWeekText("星期五");
						}
				        if (weekday==6) {
				        	dto1.setWeekText("星期六");
						}
				        // Because the percentage is truncated, 100 is reached only when no task in
				        // the day is unfinished; any lower value takes the else branch.
				        if (donePercent==100) {
				        	dto1.setScheduleText("完成");
						}else{
							if (periodTasks.size()>0&&unfinishedTasks.size()>=0) {
								dto1.setScheduleText("未完成");
							}else{
								dto1.setScheduleText("无计划");
							}
						}
				      
						
						if (periodTasks.size()>0&&unfinishedTasks.size()>=0) {
				        	// removeAll runs after the counts were taken and leaves only finished
				        	// tasks in the bucket that becomes planTasks; matching uses equals on
				        	// PYearPlanTask.
				        	periodTasks.removeAll(unfinishedTasks);
				        	dto1.setPlanTasks(periodTasks);
				        	dto1.setUnfinishedPlanTasks(unfinishedTasks);
				        	dto.add(dto1);
				        }
						
					}
				}
			}else{
				return listDetail();
			}
		}else {
			// Past years read stored day DTOs for the same day range under "planTaskResponses".
			List<PYearPlanTaskDto> dto2 = pPlanTaskResponseService.getListByType(" between "+startDay+" and "+endDay, this.getCurrentUser(), 6, year2);
			putToRequest("planTaskResponses", dto2);
		}
		putToRequest("planTaskDtosList", dto);
		putToRequest("year", year);
		putToRequest("month", month);
		putToRequest("week", week);
		return SUCCESS;
	}

	public void setpYearPlanService(PYearPlanService pYearPlanService) {
		this.pYearPlanService = pYearPlanService;
	}

	/**
	 * The handlers call this service and pPlanTaskResponseService without null checks, so both
	 * must be set before the list and export handlers run.
	 */
	public void setpPlanTaskService(PPlanTaskService pPlanTaskService) {
		this.pPlanTaskService = pPlanTaskService;
	}

	public String getCurrentYear() {
		return currentYear;
	}

	public void setCurrentYear(String currentYear) {
		this.currentYear = currentYear;
	}

	/**
	 * @return the pPlanTaskResponseService
	 */
	public PPlanTaskResponseService getpPlanTaskResponseService() {
		return pPlanTaskResponseService;
	}

	/**
	 * @param pPlanTaskResponseService
	 *            the pPlanTaskResponseService to set
	 */
	public void setpPlanTaskResponseService(
			PPlanTaskResponseService pPlanTaskResponseService) {
		this.pPlanTaskResponseService = pPlanTaskResponseService;
	}

	/**
	 * @return the pYearPlanService
	 */
	public PYearPlanService getpYearPlanService() {
		return pYearPlanService;
	}

	/**
	 * @return the pPlanTaskService
	 */
	public PPlanTaskService getpPlanTaskService() {
		return pPlanTaskService;
	}

}
