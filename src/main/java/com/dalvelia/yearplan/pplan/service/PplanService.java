package com.dalvelia.yearplan.pplan.service;

import com.dalvelia.platform.base.service.GenericBasicService;
import com.dalvelia.platform.permission.user.domain.User;
import com.dalvelia.yearplan.pplan.dto.PplanDto;
import com.dalvelia.yearplan.pplan.vo.Pplan;

import java.util.List;

/**
 * Plan service; planList gives all plans of a year, useFulPlanList gives the plans used for
 * export.
 */
public interface PplanService extends GenericBasicService<Pplan,String> {
	
	public List<Integer> listYear(int count);
	
	public List<Pplan> planList(Integer year, User user);
	public String checkYear(Integer year);
	/**
	 * 修改计划
	 * @param pplanDtoList 
	 * @param year 
	 * @param currentUser 
	 */
	public Boolean updatePplan(List<PplanDto> pplanDtoList, Integer year, User currentUser);
	/**
	 * 更新年度计划任务
	 * @param year
	 * @param currentUser
	 * @return 
	 */
	public Boolean updateYearPlanTask(Integer year, User currentUser);
	/**
	 * 年度总计划列表
	 * @param year
	 * @param user
	 * @return
	 */
	public List<Pplan> useFulPlanList(Integer year, User user);
}
