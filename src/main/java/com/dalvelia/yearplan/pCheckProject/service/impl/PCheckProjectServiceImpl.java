/*
 * Builds HQL strings for check-project queries and runs them through the findList helpers of
 * GenericServiceTemplate, with named parameters gathered in a map. Optional filters are appended
 * to a "WHERE 1=1" base, so each clause can start with "and". Status 0 marks a deleted project and
 * 1 an enabled one.
 */
package com.dalvelia.yearplan.pCheckProject.service.impl;

import com.dalvelia.common.lang.StringUtils;
import com.dalvelia.platform.base.service.GenericServiceTemplate;
import com.dalvelia.platform.organization.userinfo.domain.UserInfo;
import com.dalvelia.platform.permission.user.domain.User;
import com.dalvelia.yearplan.pCheckProject.service.PCheckProjectService;
import com.dalvelia.yearplan.pCheckProject.vo.PCheckProject;

import ec.common.PageSortModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCheckProjectServiceImpl extends
		GenericServiceTemplate<PCheckProject,String> implements
		PCheckProjectService {

	@Override
	public List getAllPCheckProject() {
		return getPersistProxy().getOrmPersistence().findAll(PCheckProject.class);
	}
	@Override
	public List getList(PageSortModel pageSortModel, PCheckProject pCheckProject) {
		StringBuilder sql=new StringBuilder();
		sql.append("FROM PCheckProject m WHERE 1=1 ");
		Map<String, Object> condition = new HashMap<String, Object>();
		List list = findList(sql.toString(), condition, pageSortModel);
		return list;
	}
	@Override
	public List<PCheckProject> getPageList(PageSortModel pageSortModel,
			PCheckProject pCheckProject, Map<String, Object> condition,
			User currentUser) {
		String hql="FROM PCheckProject m WHERE 1=1 ";
		// Hides soft-deleted projects only, so projects with status 1 and with status 2 are both
		// listed.
		hql+=" and m.status!=0";
		//根据检查内容查询
		if(pCheckProject!=null){
			if(StringUtils.isNotEmpty(pCheckProject.getCheckProjectName())){
				hql+=" and m.checkProjectName like :checkProjectName";
				// The trimmed name is wrapped in % for a substring match; for example " pump "
				// becomes "%pump%". The entry goes into the caller's condition map.
				condition.put("checkProjectName", "%"+pCheckProject.getCheckProjectName().trim()+"%");				
			}
		}
		
		List<PCheckProject> list;
		// A null paging model returns every matching row, unpaged.
		if(pageSortModel!=null){
			list = findList(hql.toString(), condition, pageSortModel);
		}else{
			list=findList(hql.toString(), condition);
		}
		return list;
	}
	
	/**
	 * 查询已启用且含有检查标准的检查项目
	 */
	@Override
	public List<PCheckProject> getPageList(PCheckProject pCheckProject, Map<String, Object> condition,
			User currentUser) {
		// The inner join with PCheckRule drops projects without enabled rules; distinct removes
		// the duplicates the join makes, one row per rule.
		String hql="SELECT distinct m FROM PCheckProject m, PCheckRule r WHERE 1=1 AND r.bmPCheckProject = m  ";
		hql+=" and m.status = 1 and r.status = 1 ";
		//根据检查内容查询
		if(pCheckProject!=null){
			if(StringUtils.isNotEmpty(pCheckProject.getCheckProjectName())){
				hql+=" and m.checkProjectName like :checkProjectName";
				condition.put("checkProjectName", "%"+pCheckProject.getCheckProjectName().trim()+"%");
			}
		}
		hql += " ORDER BY m.checkProjectId ";
		return findList(hql, condition);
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
				// Each token is trimmed before lookup, and an id with no UserInfo adds nothing. A
				// comma follows a found name unless its token is the last in the split; for
				// example, "a, b" with both found gives "NameA,NameB".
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
	public List<PCheckProject> listForSelect(PageSortModel<PCheckProject> model,
			PCheckProject body,String districtCode, String type) {
		Map<String,Object> map = new HashMap<String, Object>();
		String hql = "FROM PCheckProject m WHERE 1=1 ";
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
		// Newest first by date, paged through model.
		List<PCheckProject> list = findList(hql.toString(), map,model);
		return list;
	}

	
}
