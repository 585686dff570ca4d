/*
 * Declares a query for plan-task responses of a user, filtered by period type and task year, over
 * a string-keyed generic service.
 */
package com.dalvelia.yearplan.pPlanTask.service;

import com.dalvelia.platform.base.service.GenericBasicService;
import com.dalvelia.platform.permission.user.domain.User;
import com.dalvelia.yearplan.pPlanTask.vo.PPlanTaskResponse;

import java.util.List;

public interface PPlanTaskResponseService extends GenericBasicService<PPlanTaskResponse, String>{

	public List getListByType(String weekOrDay,User user,int checkPeriod,int taskYear);
}
