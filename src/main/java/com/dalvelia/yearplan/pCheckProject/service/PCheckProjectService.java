/*
 * Declares the check-project queries on top of the generic basic service keyed by String: paged
 * and unpaged listing, a list of enabled projects that have enabled rules, conversion of
 * comma-separated user-info ids to names, and district- or organ-scoped selection lists.
 */
package com.dalvelia.yearplan.pCheckProject.service;

import com.dalvelia.platform.base.service.GenericBasicService;
import com.dalvelia.platform.permission.user.domain.User;
import com.dalvelia.yearplan.pCheckProject.vo.PCheckProject;

import ec.common.PageSortModel;

import java.util.List;
import java.util.Map;

public interface PCheckProjectService extends GenericBasicService<PCheckProject, String>{
	 public List getAllPCheckProject();
	 public List getList(PageSortModel pageSortModel, PCheckProject pCheckProject);
	 public List<PCheckProject> getPageList(PageSortModel pageSortModel,
			PCheckProject pCheckProject, Map<String, Object> condition, User currentUser);
    public String userInfoIds2Names(String userInfoIds);
	/**
	 * Unlike the other getPageList it takes no paging model and returns every match.
	 */
	List<PCheckProject> getPageList(PCheckProject pCheckProject, Map<String, Object> condition,
			User currentUser);
	List<PCheckProject> listForSelect(PageSortModel<PCheckProject> objectPageSortModel,
			PCheckProject pCheckProject, String organId, String type);

}
