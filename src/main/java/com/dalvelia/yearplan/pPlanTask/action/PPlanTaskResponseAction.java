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
	private PPlanTaskService pPlanTaskService;
	private PPlanTaskResponseService pPlanTaskResponseService;
	private String currentYear;

	public String listYear() {

		return null;
	}

	public String export() {
		
		
		Map<String, Object> map = new HashMap<String, Object>();
		List<PYearPlanTask> PYearPlanTasks = new ArrayList<PYearPlanTask>();
		Map<String, List<PYearPlanTask>> pYearPlanTasks = new HashMap<String, List<PYearPlanTask>>();
		String year = getRequest().getParameter("year");
		String month = getRequest().getParameter("month");
		String type = getRequest().getParameter("type");
		String week = getRequest().getParameter("week");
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
		List slist = new ArrayList();
		List wlist = new ArrayList();
		if (type.equals("1")) {
			// 年头
			Map<String, List<PYearPlanTask>> map1 = pPlanTaskService
					.getPlanTasksByType(1, this.getCurrentUser(), yearI, null,
							0,0);
			slist.addAll(map1.get("wang"));
			wlist.addAll(map1.get("no"));
			putToRequest("year2", yearI);
			
			map.put("title", yearI+"年"+getCurrentUser().getOrgan().getOrganName()+"年度计划完成情况");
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
			
			slist.addAll(map1.get("wang")); 
			wlist.addAll(map1.get("no"));
			// 周度
			Map<String, List<PYearPlanTask>> map2 = pPlanTaskService
					.getPlanTasksByType(5, this.getCurrentUser(), yearI,
							"between " + startWeek + " and " + endWeek, monthI,0);
			slist.addAll(map2.get("wang"));
			wlist.addAll(map2.get("no"));
			// 日
			Map<String, List<PYearPlanTask>> map3 = pPlanTaskService
					.getPlanTasksByType(6, this.getCurrentUser(), yearI, null,
							monthI,0);
			slist.addAll(map3.get("wang"));
			wlist.addAll(map3.get("no"));
			
			map.put("title", yearI+"年"+getCurrentUser().getOrgan().getOrganName()+"  "+monthI+"月月计划完成情况");
		} else if (type.equals("5")) {

			Integer mweek = Integer.parseInt(week.toString());
			// 周度
			Map<String, List<PYearPlanTask>> map2 = pPlanTaskService
					.getPlanTasksByType(5, this.getCurrentUser(), yearI,
							"between "+week+" and "+week, monthI,0);
			slist.addAll(map2.get("wang"));
			wlist.addAll(map2.get("no"));
			// 日
			Map<String, List<PYearPlanTask>> map3 = pPlanTaskService
					.getPlanTasksByType(6, this.getCurrentUser(), yearI, null,
							monthI,mweek);
			slist.addAll(map3.get("wang"));
			wlist.addAll(map3.get("no"));
			
			map.put("title", yearI+"年"+getCurrentUser().getOrgan().getOrganName()+"  "+monthI+"月"+"第"+mweek+"周周计划完成情况");
		} else if (type.equals("6")) {
			// 日
			Integer mweek = Integer.parseInt(week.toString()) ;
			Map<String, List<PYearPlanTask>> map3 = pPlanTaskService
					.getPlanTasksByType(6, this.getCurrentUser(), yearI, null,
							monthI, mweek);
			
			slist.addAll(map3.get("wang"));
			wlist.addAll(map3.get("no"));
			
			map.put("title", yearI+"年"+getCurrentUser().getOrgan().getOrganName()+"日计划完成情况");
		}
		
		map.put("pYearPlanTasksWang", slist);
		map.put("pYearPlanTasks", wlist);
		map.put("Integer", Integer.class);
		map.put("dateFormat", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		map.put("dictionary", DictionaryContext.getInstance().getDictionaryService());

		setResultData(map);
		return "success";
	}

	public String listMoth() {
		String year = getRequest().getParameter("year");
		Integer year2 = null;
		if (StringUtils.isNotEmpty(year)) {
			year2 = Integer.parseInt(year.toString());
		} else {
			year2 = Calendar.getInstance().get(Calendar.YEAR);
		}
		if (year2 == Calendar.getInstance().get(Calendar.YEAR)) {//当前年度处理
			List<PYearPlanTaskDto> dto = new ArrayList<PYearPlanTaskDto>();
			for (int i=0;i<12;i++) {
				List<PYearPlanTask> list = pPlanTaskService.getPlanTasksAllByType(4,this.getCurrentUser(),year2,i+1,false);
				if(list.size()>0){
					List<PYearPlanTask> list2 = pPlanTaskService.getUnfinishedPlanTask(this.getCurrentUser(), list);
					if (list2.size()==1&&list2.get(0).getErrorString()!=null) {
						putToRequest("error", list2.get(0).getErrorString());
						return "error";
					}
					PYearPlanTaskDto dto1 = new PYearPlanTaskDto();
					
					dto1.setTaskYear(year2);
					dto1.setTaskMonth(i+1);
					float aa = Float.parseFloat((list.size()-list2.size())+"")/Float.parseFloat(list.size()+"");
					dto1.setWidth((int)(Math.round(aa*380*100)/100));
					dto1.setSchedule((float)Math.round(aa*100*100)/100);
					dto.add(dto1);
				}
				
			}
			putToRequest("planTaskDtos", dto);
		}else{
			List<PYearPlanTaskDto> dto = pPlanTaskResponseService.getListByType("in (1,2,3,4,5,6,7,8,9,10,11,12)", this.getCurrentUser(), 4, year2);
			putToRequest("planTaskDtos", dto);
		}
		
		List list = new ArrayList();
		for(int i=Calendar.getInstance().get(Calendar.YEAR)-4;i<=Calendar.getInstance().get(Calendar.YEAR);i++) {
			list.add(i);
		}
		putToRequest("year2", year2);
		putToRequest("yearList", list);
		return "success";
	}

	public String listDetail() {

		List slist = new ArrayList();
		List<PYearPlanTask> wlist = new ArrayList<PYearPlanTask>();
		Map<String,List<PYearPlanTask>> map = new HashMap<String, List<PYearPlanTask>>();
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
			slist.addAll(map1.get("wang"));
			wlist.addAll(map1.get("no"));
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
			slist.addAll(map1.get("wang"));
			wlist.addAll(map1.get("no"));
			// 周度
			Map<String, List<PYearPlanTask>> map2 = pPlanTaskService
					.getPlanTasksByType(5, this.getCurrentUser(), yearI,
							"between " + startWeek + " and " + endWeek, monthI,0);
			slist.addAll(map2.get("wang"));
			wlist.addAll(map2.get("no"));
			// 日
			Map<String, List<PYearPlanTask>> map3 = pPlanTaskService
					.getPlanTasksByType(6, this.getCurrentUser(), yearI, null,
							monthI,0);
			slist.addAll(map3.get("wang"));
			wlist.addAll(map3.get("no"));
		} else if (type.equals("5")) {
			Integer weekI = Integer.parseInt(week.toString()) ;
			// 周度
			Map<String, List<PYearPlanTask>> map2 = pPlanTaskService
					.getPlanTasksByType(5, this.getCurrentUser(), yearI,
							"between "+week+" and "+week, monthI,0);
			slist.addAll(map2.get("wang"));
			wlist.addAll(map2.get("no"));
			// 日
			Map<String, List<PYearPlanTask>> map3 = pPlanTaskService
					.getPlanTasksByType(6, this.getCurrentUser(), yearI, null,
							monthI, weekI);
			slist.addAll(map3.get("wang"));
			wlist.addAll(map3.get("no"));
		} else if (type.equals("6")) {
			
			// 日
			Integer mweek = Integer.parseInt(week.toString()) ;
			Map<String, List<PYearPlanTask>> map3 = pPlanTaskService
					.getPlanTasksByType(6, this.getCurrentUser(), yearI, null,
							monthI, mweek);
			slist.addAll(map3.get("wang"));
			wlist.addAll(map3.get("no"));
		} 
		
		if (wlist.size()==1&&wlist.get(0).getErrorString()!=null) {
			putToRequest("error", wlist.get(0).getErrorString());
			return "error";
		}
		
		putToRequest("pYearPlanTasksWang", slist);
		putToRequest("type", type);
		putToRequest("year", yearI);
		putToRequest("week", week);
		putToRequest("month", monthI);
		putToRequest("pYearPlanTasks", wlist);
		return "detailList";
	}

	public String listWeek() {
		
		List<PYearPlanTaskDto> dto = new ArrayList<PYearPlanTaskDto>();
		Map<Integer, List<PYearPlanTask>> m = new HashMap<Integer, List<PYearPlanTask>>();
		String year = getRequest().getParameter("year");
		String month = getRequest().getParameter("month");
		String week = getRequest().getParameter("week");
		Integer month2 = Integer.parseInt(month.toString());
		Integer year2 = null;
		if (StringUtils.isNotEmpty(year)) {
			year2 = Integer.parseInt(year.toString());
		} else {
			year2 = Calendar.getInstance().get(Calendar.YEAR);
		}
		Map<String, Integer> map = pPlanTaskService.getWeek(year2, month2);
		int startWeek = map.get("startWeek");
		int endWeek = map.get("endWeek");
		if (year2 == Calendar.getInstance().get(Calendar.YEAR)) {//当前年度处理
			List<PYearPlanTask> list = pPlanTaskService.getPlanTasksAllByType(5,this.getCurrentUser(),year2,month2,false);
			if (list.size()>0) {
				for (int a=startWeek;a<=endWeek;a++) {
					List<PYearPlanTask> list2 = new ArrayList<PYearPlanTask>();
					m.put(a, list2);
				}
				for(int i=0;i<list.size();i++){
					List<PYearPlanTask> list3 = m.get(list.get(i).getWeek());
					if (list3!=null) list3.add(list.get(i));
				}
				for (int b=startWeek;b<=endWeek;b++) {
					List<PYearPlanTask> list4 = m.get(b);
					if (list4.size()>0) {
						List<PYearPlanTask> list5 = pPlanTaskService.getUnfinishedPlanTask(this.getCurrentUser(), list4);
						if (list5.size()==1&&list5.get(0).getErrorString()!=null) {
							putToRequest("error", list5.get(0).getErrorString());
							return "error";
						}
						PYearPlanTaskDto dto1 = new PYearPlanTaskDto();
						
						
						
						
						dto1.setTaskYear(year2);
						dto1.setTaskMonth(month2);
						dto1.setWeek(b);
						Map<String, Date> dateMap = pPlanTaskService.getDate(year2, month2, b);
						dto1.setDate(dateMap.get("startDate"));
						dto1.setEndDate(dateMap.get("endDate"));
						float aa = Float.parseFloat((list4.size()-list5.size())+"")/Float.parseFloat((list4.size())+"");
						dto1.setWidth((int)(Math.round(aa*500*100)/100));
						dto1.setSchedule((float)Math.round(aa*100*100)/100);
						dto.add(dto1);
					}
				}
			}else{
				return listDetail();
			}
		}else {
			List<PYearPlanTaskDto> dto2 = pPlanTaskResponseService.getListByType(" between "+startWeek+" and "+endWeek, this.getCurrentUser(), 5, year2);
			putToRequest("planTaskResponses", dto2);
		}
		
		putToRequest("planTaskDtosList", dto);
		putToRequest("year", year);
		putToRequest("month", month);
		return "success";
	}

	public String listDay() {
	
		List<PYearPlanTaskDto> dto = new ArrayList<PYearPlanTaskDto>();
		Map<Integer, List<PYearPlanTask>> m = new HashMap<Integer, List<PYearPlanTask>>();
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
		Map<String, Integer> map1 = pPlanTaskService.getDay(year2, week);
		int startDay = map1.get("startDay");
		int endDay = map1.get("endDay");
		
		if (year2 == Calendar.getInstance().get(Calendar.YEAR)) {//当前年度处理
			List<PYearPlanTask> list = pPlanTaskService.getPlanTasksAllByType(6,this.getCurrentUser(),year2,month2,false);
			if (list.size()>0) {
				for (int a=startDay;a<=endDay;a++) {
					List<PYearPlanTask> list2 = new ArrayList<PYearPlanTask>();
					m.put(a, list2);
				}
				for(int i=0;i<list.size();i++){
					List<PYearPlanTask> list3 = m.get(list.get(i).getDay());
					if (list3!=null) list3.add(list.get(i));
				}
				for (int b=startDay;b<=endDay;b++) {
					List<PYearPlanTask> list4 = m.get(b);
					if (list4.size()>0) {
						List<PYearPlanTask> list5 = pPlanTaskService.getUnfinishedPlanTask(this.getCurrentUser(), list4);
						if (list5.size()==1&&list5.get(0).getErrorString()!=null) {
							putToRequest("error", list5.get(0).getErrorString());
							return "error";
						}
						PYearPlanTaskDto dto1 = new PYearPlanTaskDto();
						
						dto1.setTaskYear(year2);
						dto1.setTaskMonth(month2);
						dto1.setDay(b);
						dto1.setWeek(b);
						
						// 完成百分比, 取整数
						float aa = Math.round(Float.parseFloat((list4.size()-list5.size())+"")/Float.parseFloat((list4.size())+"")*100*100)/100;
						
						dto1.setWidth((int)(Math.round(aa*5*100)/100));
						Calendar calendar = Calendar.getInstance();  
				        calendar.clear();  
				        int currentyear = year2;  
				        calendar.set(Calendar.YEAR, currentyear);  
				        calendar.set(Calendar.MONTH, 0);//注意,Calender对象默认一月为0 

				        calendar.set(Calendar.DAY_OF_MONTH, b);

				        dto1.setSchedule(aa);
				        dto1.setDate(calendar.getTime());
				        int fsf = calendar.get(Calendar.DAY_OF_WEEK);
				        int week2=fsf-1;
				        if (week2==0) {
							dto1.setWeekText("星期天");
						}
				        if (week2==1) {
							dto1.setWeekText("星期一");
						}
				        if (week2==2) {
				        	dto1.setWeekText("星期二");
						}
				        if (week2==3) {
				        	dto1.setWeekText("星期三");
						}
				        if (week2==4) {
				        	dto1.setWeekText("星期四");
						}
				        if (week2==5) {
				        	dto1.setWeekText("星期五");
						}
				        if (week2==6) {
				        	dto1.setWeekText("星期六");
						}
				        if (aa==100) {
				        	dto1.setScheduleText("完成");
						}else{
							if (list4.size()>0&&list5.size()>=0) {
								dto1.setScheduleText("未完成");
							}else{
								dto1.setScheduleText("无计划");
							}
						}
				      
						
						if (list4.size()>0&&list5.size()>=0) {
				        	list4.removeAll(list5);
				        	dto1.setPlanTasks(list4);
				        	dto1.setUnfinishedPlanTasks(list5);
				        	dto.add(dto1);
				        }
						
					}
				}
			}else{
				return listDetail();
			}
		}else {
			List<PYearPlanTaskDto> dto2 = pPlanTaskResponseService.getListByType(" between "+startDay+" and "+endDay, this.getCurrentUser(), 6, year2);
			putToRequest("planTaskResponses", dto2);
		}
		putToRequest("planTaskDtosList", dto);
		putToRequest("year", year);
		putToRequest("month", month);
		putToRequest("week", week);
		return "success";
	}

	public void setpYearPlanService(PYearPlanService pYearPlanService) {
		this.pYearPlanService = pYearPlanService;
	}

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
