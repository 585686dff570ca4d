/*
 * Declares the check-rule queries on top of the generic basic service keyed by String, in the same
 * shape as the project service, plus a second four-argument getList.
 */
package com.dalvelia.yearplan.pCheckProject.service;

import com.dalvelia.platform.base.service.GenericBasicService;
import com.dalvelia.platform.permission.user.domain.User;
import com.dalvelia.yearplan.pCheckRule.vo.PCheckRule;

import ec.common.PageSortModel;

import java.util.List;
import java.util.Map;

public interface PCheckRuleService extends GenericBasicService<PCheckRule, String>{
	 public List getAllPCheckRule();
	 public List getList(PageSortModel pageSortModel, PCheckRule pCheckRule);
	 public List<PCheckRule> getPageList(PageSortModel pageSortModel,
			PCheckRule pCheckRule, Map<String, Object> condition, User currentUser);
    /**
     * Takes the same arguments as getPageList; the implementation also leaves out rules whose
     * project is deleted.
     */
    public List<PCheckRule> getList(PageSortModel pageSortModel,
        PCheckRule checkRule, Map<String, Object> condition, User currentUser);
    public String userInfoIds2Names(String userInfoIds);
	List<PCheckRule> listForSelect(PageSortModel<PCheckRule> objectPageSortModel,
			PCheckRule pCheckRule, String organId, String type);
}
