/*
 * Builds an HQL query for task responses of the user's organ, year and period. It narrows the
 * query by a caller-supplied comparison on the month, week or day column.
 */
package com.dalvelia.yearplan.pPlanTask.service.impl;

import com.dalvelia.platform.base.service.GenericServiceTemplate;
import com.dalvelia.platform.permission.user.domain.User;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskResponseService;
import com.dalvelia.yearplan.pPlanTask.vo.PPlanTaskResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PPlanTaskResponseServiceImpl extends GenericServiceTemplate<PPlanTaskResponse, String> implements
		PPlanTaskResponseService {

	public List<PPlanTaskResponse> getListByType(String operator,User user,int checkPeriod,int taskYear){
		StringBuffer hql=new StringBuffer("from PPlanTaskResponse as t  where 1=1 and t.createOrgan.organId=:organId and t.taskYear=:taskYear and t.checkPeriod=:checkPeriod ");

		// Keys match the :organId, :taskYear and :checkPeriod placeholders in the base query.
		Map map=new HashMap();
		map.put("organId", user.getOrgan().getOrganId());
		map.put("taskYear", taskYear);
		map.put("checkPeriod", checkPeriod);

		// Period 4 filters on month, 5 on week and 6 on day. For example, period 5 with operator
		// "> 2" appends "and t.week  > 2 order by t.week". Any other period gets neither filter
		// nor ordering.
		if(checkPeriod==4){
			hql.append(" and t.taskMonth  "+operator);
			hql.append("  order by t.taskMonth");
		}else if(checkPeriod==5){
			hql.append(" and t.week  "+operator);
			hql.append("  order by t.week");
		}else if(checkPeriod==6){
			hql.append(" and t.day  "+operator);
			hql.append("  order by t.day");
		}

		List<PPlanTaskResponse> list=this.findList(hql.toString(), map);
		return list;
	}
}
