/*
 * Handles the yearly plan pages for the current user's organ: showing and editing a year's plans,
 * saving edits, checking a year, exporting, and picking check projects and rules. Request
 * parameters bind into the year, plan list and project fields. Each action reads those fields,
 * calls the plan, project or rule service, and puts the results in the request or in result data.
 * Saving redirects back to detail, and the view and export actions fall back to the current
 * calendar year when no year is given.
 */
package com.dalvelia.yearplan.pYearPlan.action;

import com.dalvelia.platform.base.action.PlatformAction;
import com.dalvelia.platform.dictionary.context.DictionaryContext;
import com.dalvelia.yearplan.pCheckProject.service.PCheckProjectService;
import com.dalvelia.yearplan.pCheckProject.service.PCheckRuleService;
import com.dalvelia.yearplan.pCheckProject.vo.PCheckProject;
import com.dalvelia.yearplan.pCheckRule.vo.PCheckRule;
import com.dalvelia.yearplan.pYearPlan.service.PYearPlanService;
import com.dalvelia.yearplan.pYearPlan.vo.PYearPlan;

import ec.common.PageSortModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PYearPlanAction extends PlatformAction {
	private PYearPlanService pYearPlanService;
	private PCheckProjectService pCheckProjectService;
	private PCheckRuleService pCheckRuleService;
	private List<PCheckProject> pCheckProjectList;
	private List<PCheckRule> pCheckRuleList;
	private PCheckProject pCheckProject;
	/**
	 * Null until bound from the request; detail, edit and export default it, while editing and
	 * checkYear use it as given.
	 */
	private Integer year;// 年份
	private List<PYearPlan> pyearPlanList;// 存储年度PlayList

	public String detail() {
		List<Integer> yearList = getpYearPlanService().listYear(5);// 年份列表
		if (year == null) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		List<PYearPlan> yearPlayList = getpYearPlanService().yearPlanList(year, getCurrentUser());
		putToRequest("year", year);
		putToRequest("yearList", yearList);
		putToRequest("yearPlayList", yearPlayList);
		putToRequest("organName", getCurrentUser().getOrgan().getOrganName());
		return SUCCESS;
	}

	/**
	 * Maps each comparison symbol to itself so the page shows and submits the same text; a HashMap
	 * gives no fixed display order.
	 */
	public Map<String, String> getTagMap() {
		Map<String, String> tagMap = new HashMap<String, String>();
		tagMap.put(">", ">");
		tagMap.put(">=", ">=");
		return tagMap;
	}

	/**
	 * Same data as detail, plus the comparison map that the edit form uses.
	 */
	public String edit() {
		List<Integer> yearList = getpYearPlanService().listYear(5);// 年份列表
		if (year == null) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		List<PYearPlan> yearPlayList = getpYearPlanService().yearPlanList(year, getCurrentUser());
		putToRequest("year", year);
		putToRequest("yearList", yearList);
		putToRequest("yearPlayList", yearPlayList);
		putToRequest("tagMap", getTagMap());
		putToRequest("organName", getCurrentUser().getOrgan().getOrganName());
		return SUCCESS;
	}

	public String editing() {
		// Saves the bound plan list for the year and rebuilds the year's tasks only on success.
		// The redirect happens either way, so a failed save shows no message.
		Boolean flag = pYearPlanService.updatePYearPlan(pyearPlanList, year, getCurrentUser());
		if(flag){//如果任务更新成功，那么给该任务加入年度计划任务
			pYearPlanService.updateYearPlanTask(year, getCurrentUser());
			addActionMessage("保存并更新年度计划任务成功");// ActionMessage
		}
		return redirectActionResult("detail");
	}

	public String checkYear() {
		Map<String, Object> result = new HashMap<String, Object>();

		// Answers the page as JSON with a single flag entry from the service.
		result.put("flag", getpYearPlanService().checkYear(year));

		setResultData(result);
		return "json";
	}

	public String export() {
		if (year == null) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		List<PYearPlan> yearPlayList = getpYearPlanService().yearPlanList(
				year, getCurrentUser());
		// Unlike detail, results go into result data rather than request attributes, and the
		// dictionary service is added for the export output.
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("yearPlayList", yearPlayList);
		result.put("year", year);
		result.put("organName", getCurrentUser().getOrgan().getName());
		result.put("dictionary",
				DictionaryContext.getInstance().getDictionaryService());

		setResultData(result);
		return SUCCESS;
	}

	public String selectRuleMain(){
		// This local hides the field of the same name; the empty instance and empty map list
		// projects for the current user with no filter.
		PCheckProject pCheckProject = new PCheckProject();
		pCheckProjectList = pCheckProjectService.getPageList(pCheckProject,new HashMap(),getCurrentUser());
		return SUCCESS;
	}

	public String selectRule() {
		// Paging and sort settings are read from the request under the "pCheckRuleList" table
		// name.
		PageSortModel sortModel = new PageSortModel(this.getRequest(), "pCheckRuleList");// 排序类的实例化
		PCheckRule pCheckRule = new PCheckRule();
		// pCheckProject must arrive bound with its id; it is replaced by the stored project, which
		// then filters the rules.
		pCheckProject = pCheckProjectService.get(pCheckProject.getCheckProjectId());
		pCheckRule.setBmPCheckProject(pCheckProject);
		pCheckRuleList = pCheckRuleService.getList(sortModel,pCheckRule,new HashMap(),getCurrentUser());
		return SUCCESS;
	}

	public PYearPlanService getpYearPlanService() {
		return pYearPlanService;
	}

	public void setpYearPlanService(PYearPlanService pYearPlanService) {
		this.pYearPlanService = pYearPlanService;
	}

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public List<PYearPlan> getPyearPlanList() {
		return pyearPlanList;
	}

	public void setPyearPlanList(List<PYearPlan> pyearPlanList) {
		this.pyearPlanList = pyearPlanList;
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

	public List<PCheckProject> getPCheckProjectList() {
		return pCheckProjectList;
	}

	public void setPCheckProjectList(List<PCheckProject> pCheckProjectList) {
		this.pCheckProjectList = pCheckProjectList;
	}

	public List<PCheckRule> getPCheckRuleList() {
		return pCheckRuleList;
	}

	public void setPCheckRuleList(List<PCheckRule> pCheckRuleList) {
		this.pCheckRuleList = pCheckRuleList;
	}

	/**
	 * Both capitalizations of the setter and getter reach the same field, so either property
	 * spelling binds to and reads one value.
	 */
	public void setPCheckProject(PCheckProject pCheckProject) {
		this.pCheckProject = pCheckProject;
	}

	public void setpCheckProject(PCheckProject pCheckProject){
		this.pCheckProject = pCheckProject;
	}

	public PCheckProject getpCheckProject(){
		return pCheckProject;
	}

	public PCheckProject getPCheckProject(){
		return pCheckProject;
	}
}
