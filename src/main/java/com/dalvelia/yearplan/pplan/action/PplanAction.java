/*
 * Web action for the yearly plan pages. detail and edit build the same request data: a year list,
 * the check projects, and the year's plans keyed by check rule id. editing saves the submitted
 * plan groups and then refreshes the year's plan tasks. export hands the year's plan list to a
 * result, and checkYear returns a JSON flag. detail, edit and export fill in a missing year with
 * the current calendar year before any service call. Data goes back to the page through
 * putToRequest or setResultData.
 */
package com.dalvelia.yearplan.pplan.action;

import com.dalvelia.platform.base.action.PlatformAction;
import com.dalvelia.platform.dictionary.context.DictionaryContext;
import com.dalvelia.yearplan.pCheckProject.service.PCheckProjectService;
import com.dalvelia.yearplan.pCheckProject.service.PCheckRuleService;
import com.dalvelia.yearplan.pCheckProject.vo.PCheckProject;
import com.dalvelia.yearplan.pplan.dto.PplanDto;
import com.dalvelia.yearplan.pplan.service.PplanService;
import com.dalvelia.yearplan.pplan.vo.Pplan;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PplanAction extends PlatformAction {

	private static final long serialVersionUID = 1L;
	/**
	 * Injected through the setters below; detail and edit call pCheckProjectService directly, not
	 * through its getter.
	 */
	private PplanService pplanService;
	private PCheckProjectService pCheckProjectService;
	private PCheckRuleService pCheckRuleService;
	/**
	 * 检查年度计划
	 */
	private Integer year;
	/**
	 *年度计划详情
	 */
	private List<Pplan> pplanList;
	
	/**
	 * Plan groups bound from the submitted form; editing treats null as a failed submission.
	 */
	private List<PplanDto> pplanDtoList;
	
	public PplanAction(){
		
	}

	/**
	 * Builds the same request data as edit and passes 5 as the count to listYear.
	 */
	public String detail(){
		List<Integer> yearList = this.getPplanService().listYear(5);
		if(this.year==null){
			Calendar calendar=Calendar.getInstance();
			this.year=calendar.get(Calendar.YEAR);
		}
		PCheckProject pCheckProject =new PCheckProject();
		//获取检查项目列表
		List<PCheckProject> checkProjectList = this.pCheckProjectService.getPageList(pCheckProject, new HashMap(), this.getCurrentUser());
		//查询年度计划
		List<Pplan> pplanList = this.getPplanService().planList(this.year, this.getCurrentUser());
		// Keyed by check rule id so the page can look up each project's plan; if two plans share
		// an id, the later one in the list wins, and a null or empty list leaves the map empty.
		Map<String, Pplan> planMap = new HashMap<String, Pplan>();
		
		if (pplanList != null && pplanList.size() > 0) {
			for(Pplan pplan : pplanList){
				planMap.put(pplan.getCheckRuleId(), pplan);
			}
		}
		this.putToRequest("checkProjectList", checkProjectList);
		this.putToRequest("year", this.year);
		this.putToRequest("yearList", yearList);
		this.putToRequest("planMap",planMap);
		this.putToRequest("tagMap", this.getTagMap());
		this.putToRequest("organName" ,this.getCurrentUser().getOrgan().getOrganName());
		
		return SUCCESS;
	}
	/**
	 * 添加计划、编辑时所需数据
	 * @return
	 */
	public String edit(){
		List<Integer> yearList = this.getPplanService().listYear(5);
		if(this.year==null){
			Calendar calendar=Calendar.getInstance();
			this.year=calendar.get(Calendar.YEAR);
		}
		PCheckProject pCheckProject =new PCheckProject();
		//获取检查项目列表
		List<PCheckProject> checkProjectList = this.pCheckProjectService.getPageList(pCheckProject, new HashMap(), this.getCurrentUser());
		//查询年度计划
		List<Pplan> pplanList = this.getPplanService().planList(this.year, this.getCurrentUser());
		// Same keying as in detail: the last plan for each check rule id wins.
		Map<String, Pplan> planMap = new HashMap<String, Pplan>();
		if (pplanList != null && pplanList.size() > 0) {
			for(Pplan pplan : pplanList){
				planMap.put(pplan.getCheckRuleId(), pplan);
			}
		}
		this.putToRequest("checkProjectList", checkProjectList);
		this.putToRequest("year", this.year);
		this.putToRequest("yearList", yearList);
		this.putToRequest("planMap",planMap);
		this.putToRequest("tagMap", this.getTagMap());
		this.putToRequest("organName" ,this.getCurrentUser().getOrgan().getOrganName());
		return SUCCESS;
	}
	/**
	 * 添加修改年度计划
	 * @return
	 */
	public String editing(){
		// Stays false when no list was submitted, so neither the task refresh nor the success
		// message runs.
		Boolean flag = false;
		if (this.pplanDtoList != null) {
			 flag = this.getPplanService().updatePplan(this.pplanDtoList,this.year, this.getCurrentUser());
		} else {
			// The failure message is added, but SUCCESS is still returned.
			this.addActionMessage("添加计划失败");
		}
		// The task refresh and its message come only when the plan update reported success.
		if(flag){
			//年度计划更新后，更新年度计划任务
			this.getPplanService().updateYearPlanTask(this.year, this.getCurrentUser());
			this.addActionMessage("保存并更新年度计划任务成功");
		}
		return SUCCESS;
	}
	/**
	 * 导出
	 * @return
	 */
	public String export(){
		// Only export and the two view builders fill in a missing year; editing and checkYear pass
		// the bound value on as it is, possibly null.
		if(this.year==null){
			Calendar calendar=Calendar.getInstance();
			this.year=calendar.get(Calendar.YEAR);
		}
		List<Pplan> pplanList = this.getPplanService().useFulPlanList(this.year, this.getCurrentUser());
		Map data = new HashMap();
		data.put("yearPlayList", pplanList);
		data.put("year", this.year);
		// The organ name here comes from getName, while detail and edit use getOrganName.
		data.put("organName", this.getCurrentUser().getOrgan().getName());
		data.put("dictionary", DictionaryContext.getInstance().getDictionaryService());//字典数据
		this.setResultData(data);
		return SUCCESS;
	}
	
	/**
	 * Maps each comparison sign to itself, so the page shows and submits the same string; only >
	 * and >= are offered.
	 */
	public Map<String,String> getTagMap(){
		Map<String,String> map=new HashMap<String, String>();
		map.put(">", ">");
		map.put(">=", ">=");
		return map;
	}
	/**
	 * Returns the "json" result whose data holds the service's checkYear answer under the key
	 * flag.
	 */
	public String checkYear(){
		Map<String, String> data = new HashMap<String, String>();
		data.put("flag", this.getPplanService().checkYear(this.year));
		this.setResultData(data);;
		return "json";
	}
	private Object getpYearPlanService() {
		return null;
	}

	public PplanService getPplanService() {
		return pplanService;
	}

	public void setPplanService(PplanService pplanService) {
		this.pplanService = pplanService;
	}

	public PCheckProjectService getpCheckProjectService() {
		return pCheckProjectService;
	}

	public void setpCheckProjectService(PCheckProjectService pCheckProjectService) {
		this.pCheckProjectService = pCheckProjectService;
	}

	public PCheckRuleService getpCheckRuleService() {
		return pCheckRuleService;
	}

	public void setpCheckRuleService(PCheckRuleService pCheckRuleService) {
		this.pCheckRuleService = pCheckRuleService;
	}
	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public List<Pplan> getPplanList() {
		return pplanList;
	}

	public void setPplanList(List<Pplan> pplanList) {
		this.pplanList = pplanList;
	}

	public List<PplanDto> getPplanDtoList() {
		return pplanDtoList;
	}

	public void setPplanDtoList(List<PplanDto> pplanDtoList) {
		this.pplanDtoList = pplanDtoList;
	}
	
}
