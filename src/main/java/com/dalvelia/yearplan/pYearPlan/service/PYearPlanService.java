/*
 * Declares the year-plan service contract over PYearPlan records keyed by String ids: listing
 * selectable years, fetching or updating a user's plans for a year, checking a year, and
 * refreshing that year's plan tasks.
 */
package com.dalvelia.yearplan.pYearPlan.service;

import com.dalvelia.platform.base.service.GenericBasicService;
import com.dalvelia.platform.permission.user.domain.User;
import com.dalvelia.yearplan.pYearPlan.vo.PYearPlan;

import java.util.List;

public interface PYearPlanService extends GenericBasicService<PYearPlan, String>{
	public List<Integer> listYear(int count);
	public List<PYearPlan> yearPlanList(Integer year, User user);
	public String checkYear(Integer year);
	public Boolean updatePYearPlan(List<PYearPlan> pYearPlanList, int year, User user);
	public Boolean updateYearPlanTask(Integer year, User user);
}
