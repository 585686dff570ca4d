/*
 * Builds HQL for check-rule queries over PCheckRule, which points to its project through
 * bmPCheckProject, and runs them through the findList helpers of GenericServiceTemplate. Optional
 * clauses follow a "WHERE 1=1" base, and their named parameters go into a map. Both listings
 * return only rules with status 1, the status the action sets on add and edit, so rules with
 * status 0 are excluded.
 */
package com.dalvelia.yearplan.pCheckProject.service.impl;

import com.dalvelia.common.lang.StringUtils;
import com.dalvelia.platform.base.service.GenericServiceTemplate;
import com.dalvelia.platform.organization.userinfo.domain.UserInfo;
import com.dalvelia.platform.permission.user.domain.User;
import com.dalvelia.yearplan.pCheckProject.service.PCheckRuleService;
import com.dalvelia.yearplan.pCheckRule.vo.PCheckRule;

import ec.common.PageSortModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCheckRuleServiceImpl extends
		GenericServiceTemplate<PCheckRule,String> implements
		PCheckRuleService {

	@Override
	public List getAllPCheckRule() {
		return getPersistProxy().getOrmPersistence().findAll(PCheckRule.class);
	}
	@Override
	public List getList(PageSortModel pageSortModel, PCheckRule pCheckRule) {
		StringBuilder sql=new StringBuilder();
		sql.append("FROM PCheckRule m WHERE 1=1 ");
		Map<String, Object> condition = new HashMap<String, Object>();
		List list = findList(sql.toString(), condition, pageSortModel);
		return list;
	}
	@Override
	public List<PCheckRule> getPageList(PageSortModel pageSortModel,
			PCheckRule pCheckRule, Map<String, Object> condition,
			User currentUser) {
		String hql="FROM PCheckRule m WHERE 1=1 ";
		hql+=" and m.status =1";
		//根据检查内容查询
		if(pCheckRule!=null){
			if(StringUtils.isNotEmpty(pCheckRule.getCheckRuleName())){
				hql+=" and m.checkRuleName like :checkRuleName";
				// The trimmed name is wrapped in % for a substring match, and the entry is added
				// to the caller's condition map.
				condition.put("checkRuleName", "%"+pCheckRule.getCheckRuleName().trim()+"%");				
			}
			if(null!=pCheckRule.getBmPCheckProject()){
				// With a project set, only that project's rules are returned; r_list in the action
				// always sets it.
				hql+=" and  m.bmPCheckProject.checkProjectId =:checkProjectId";
				condition.put("checkProjectId", pCheckRule.getBmPCheckProject().getCheckProjectId());				
			}
		}
		
		List<PCheckRule> list;
		// A null paging model returns all matching rules, unpaged.
		if(pageSortModel!=null){
			list = findList(hql.toString(), condition, pageSortModel);
		}else{
			list=findList(hql.toString(), condition);
		}
		return list;
	}
	
	@Override
	public List<PCheckRule> getList(PageSortModel pageSortModel,
			PCheckRule pCheckRule, Map<String, Object> condition,
			User currentUser) {
		String hql="FROM PCheckRule m WHERE 1=1 ";
		// Besides status 1, requires the owning project not to be deleted, so a rule under a
		// project with status 2 still passes.
		hql+=" and m.status =1 and m.bmPCheckProject.status != 0";
		//根据检查内容查询
		if(pCheckRule!=null){
			if(StringUtils.isNotEmpty(pCheckRule.getCheckRuleName())){
				hql+=" and m.checkRuleName like :checkRuleName";
				condition.put("checkRuleName", "%"+pCheckRule.getCheckRuleName().trim()+"%");				
			}
			// Applies the same optional name and project filters as getPageList.
			if(null!=pCheckRule.getBmPCheckProject()){
				hql+=" and  m.bmPCheckProject.checkProjectId =:checkProjectId";
				condition.put("checkProjectId", pCheckRule.getBmPCheckProject().getCheckProjectId());				
			}
		}
		
		List<PCheckRule> list;
		if(pageSortModel!=null){
			list = findList(hql.toString(), condition, pageSortModel);
		}else{
			list=findList(hql.toString(), condition);
		}
		return list;
	}
	
	/**
	 * 根据多个人员id串转换为多个人员名称串
	 */
	@Override
	public String userInfoIds2Names(String userInfoIds) {
		StringBuilder userInfoNames = new StringBuilder();
		// Null or empty input returns an empty string.
		if(userInfoIds!=null&&!"".equals(userInfoIds)){
			int i=0;
			
			for(String userInfoId : userInfoIds.split(",")){
				i++;
				// Tokens are trimmed, and ids without a UserInfo are skipped. A comma follows a
				// found name unless its token is last in the split.
				UserInfo ui = get(userInfoId.trim(), UserInfo.class);
				if(ui!=null){
					userInfoNames.append(ui.getName());
					if(i<userInfoIds.split(",").length){
						userInfoNames.append(",");
					}
				}
			}
		}
		return userInfoNames.toString();
	}
	
	@Override
	public List<PCheckRule> listForSelect(PageSortModel<PCheckRule> model,
			PCheckRule body,String districtCode, String type) {
		Map<String,Object> map = new HashMap<String, Object>();
		String hql = "FROM PCheckRule m WHERE 1=1 ";
		hql += " and m.state=0";
		int layer=0;
		//按区域
		if(type.equals("0")){
			Map<String,Object> districtParams = new HashMap<String, Object>();
			districtParams.put("districtCode", districtCode);
			 layer = getPersistProxy().getJdbcPersistence().findForInt("select layer from sys_district where district_code = :districtCode",districtParams);
			hql += " and m.organId.organId in (";
			hql += "select o.organId from Organ as o where o.district.districtCode in ";
			hql += "(select district.districtCode from District as district where district.layer like :layer ))";
			map.put("layer", layer+"%");
		}
		//按单位
		if(type.equals("1")){
			hql += " and m.organId.organId in (";
			hql +="select o.organId from Organ as o where o.district.districtCode=:districtCode)";
			map.put("districtCode", districtCode);
		}
		//排序，时间
		hql += " order by m.date desc";
		// Sorted newest first by date and paged through model.
		List<PCheckRule> list = findList(hql.toString(), map,model);
		return list;
	}
	

}
