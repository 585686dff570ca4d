/*
 * Calls PPlanTaskService and the two userInfoIds2Names methods directly as Spring beans, with
 * tasks inserted straight into p_year_plan_task for the year 2030. getPlanTaskStatusByType is
 * expected to pick tasks by period, month and day. Its titles keep the rule name from its bracket
 * onward behind a period prefix, followed by the comparison and value, with status 0 listed before
 * status 1. The name lookups turn a comma list of user ids into names.
 */
package com.dalvelia.yearplan.pPlanTask;

import com.dalvelia.yearplan.YearplanTestCase;
import com.dalvelia.yearplan.pCheckProject.service.PCheckProjectService;
import com.dalvelia.yearplan.pCheckProject.service.PCheckRuleService;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

/**
 * Service calls offered to the platform's other callers, through the Spring beans.
 */
public class ServiceCallsTest extends YearplanTestCase {

	/**
	 * Every task is for 2030, week 1 and organ1, with one project and a comparison of >= 1; only
	 * period, month, day, rule name and SQL vary.
	 */
	private void insertTask(int period, int month, int day, String rule, String sql) {
		jdbc.update("INSERT INTO p_year_plan_task (plan_task_id, task_year, task_month, week, day, check_period, check_project_name,"
				+ " check_rule_name, check_sql, check_value_category, check_value, create_organ_id)"
				+ " VALUES (?, 2030, ?, 1, ?, ?, '消防检查', ?, ?, '>=', '1', 'organ1')",
				"t" + System.nanoTime(), month, day, period, rule, sql);
	}

	/**
	 * Joins the maps as title=status; so one string checks both order and content, e.g. two rows
	 * give "a=0;b=1;".
	 */
	private String titlesAndStatus(List<HashMap<String, String>> list) {
		StringBuilder sb = new StringBuilder();
		for (HashMap<String, String> m : list) {
			sb.append(m.get("title")).append('=').append(m.get("status")).append(';');
		}
		return sb.toString();
	}

	public void testPlanTaskStatusTitlesWithNotDoneFirst() {
		insertTask(1, 12, 365, "年度【灭火器检查", "select 1");
		// Against >= 1, select 0 gives status 0 and select 1 gives status 1; the first assertion
		// expects this status 0 row first even though it was inserted second.
		insertTask(1, 12, 365, "年度【通道检查", "select 0");
		insertTask(4, 3, 90, "月度【巡查", "select 0");
		insertTask(6, 3, 70, "每日【点检", "select 1");
		insertTask(6, 3, 71, "每日【其他日", "select 0");
		PPlanTaskService service = bean(PPlanTaskService.class);
		assertEquals("本年检查【通道检查>=1=0;本年检查【灭火器检查>=1=1;", titlesAndStatus(service.getPlanTaskStatusByType(1, user, 2030, 0, 0)));
		assertEquals("本月检查【巡查>=1=0;", titlesAndStatus(service.getPlanTaskStatusByType(4, user, 2030, 3, 0)));
		// For period 6 only the task on day 70 comes back, so the day argument filters; month 4
		// has no monthly task, so its list is empty.
		assertEquals("本日检查【点检>=1=1;", titlesAndStatus(service.getPlanTaskStatusByType(6, user, 2030, 3, 70)));
		assertEquals("", titlesAndStatus(service.getPlanTaskStatusByType(4, user, 2030, 4, 0)));
	}

	public void testUserInfoIdsToNames() {
		List<Function<String, String>> services = Arrays.<Function<String, String>>asList(
				bean(PCheckProjectService.class)::userInfoIds2Names, bean(PCheckRuleService.class)::userInfoIds2Names);
		for (Function<String, String> names : services) {
			// Spaces after commas are ignored, an unknown leading id is dropped but an unknown
			// last id leaves a trailing comma, and null gives an empty string.
			assertEquals("张三,李四", names.apply("user1, user2"));
			assertEquals("李四", names.apply("missing,user2"));
			assertEquals("张三,", names.apply("user1,missing"));
			assertEquals("", names.apply(null));
		}
	}
}
