/*
 * Checks /pYearPlan on plans of next year. It covers the editing form that updates, deletes and
 * creates plan rows and then rebuilds p_year_plan_task, task generation for each period code, the
 * detail, edit and export pages, the rule picker and the year check. Plan rows are inserted
 * directly for organ1 or organ2, while the signed-in user creates rows for organ1. Tests therefore
 * also check that the other organ's rows are left unchanged and not shown.
 */
package com.dalvelia.yearplan.pYearPlan;

import com.dalvelia.yearplan.YearplanTestCase;
import com.dalvelia.yearplan.pYearPlan.service.PYearPlanService;

import java.util.Calendar;

/**
 * The year plan through /pYearPlan, on plans of next year.
 */
public class PYearPlanActionTest extends YearplanTestCase {

	private final int next = Calendar.getInstance().get(Calendar.YEAR) + 1;

	private String project;
	private String rule;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Each test gets one enabled project with one rule, whose names and SQL a newly created
		// plan must copy.
		project = insertProject("消防检查", 1);
		rule = insertRule(project, "灭火器检查", "select count(*) from sys_user", 1);
	}

	private String insertPlan(String organ, String ruleName, int period) {
		// Ids are built from System.nanoTime so several rows in one test stay distinct.
		String id = "y" + System.nanoTime();
		jdbc.update("INSERT INTO p_year_plan (year_play_id, play_year, rule_id, check_period, check_project_name, check_rule_name,"
				+ " check_sql, check_value_category, check_value, create_organ_id) VALUES (?, ?, ?, ?, '消防检查', ?, 'select 1', '>=', '1', ?)",
				id, next, rule, period, ruleName, organ);
		return id;
	}

	private int count(String sql, Object... args) {
		return jdbc.queryForObject(sql, Integer.class, args);
	}

	public void testEditingUpdatesDeletesCreatesAndRebuildsTasks() throws Exception {
		String kept = insertPlan("organ1", "保留", 4);
		String dropped = insertPlan("organ1", "删除", 4);
		String foreign = insertPlan("organ2", "他人", 4);
		// Index 0 updates kept, index 1 names organ2's row, index 2 is absent and index 3 creates
		// a plan from rule; dropped is not sent at all.
		String to = run("/pYearPlan/editing.action", "year", String.valueOf(next),
				"pyearPlanList[0].yearPlayId", kept, "pyearPlanList[0].checkPeriod", "1",
				"pyearPlanList[0].checkValueCategory", ">", "pyearPlanList[0].checkValue", "5",
				"pyearPlanList[1].yearPlayId", foreign, "pyearPlanList[1].checkPeriod", "6",
				"pyearPlanList[3].ruleId", rule, "pyearPlanList[3].checkPeriod", "3",
				"pyearPlanList[3].checkValueCategory", ">=", "pyearPlanList[3].checkValue", "2");
		// The action result is the redirect to the detail page of the saved year.
		assertEquals("/pYearPlan/detail.action?year=" + next, to);
		assertEquals(1, count("SELECT count(*) FROM p_year_plan WHERE year_play_id = ? AND check_period = 1 AND check_value = '5'"
				+ " AND check_value_category = '>' AND modify_person_id = 'user1'", kept));
		assertEquals(0, count("SELECT count(*) FROM p_year_plan WHERE year_play_id = ?", dropped));
		assertEquals(1, count("SELECT count(*) FROM p_year_plan WHERE year_play_id = ? AND check_period = 4", foreign));
		assertEquals(1, count("SELECT count(*) FROM p_year_plan WHERE rule_id = ? AND create_organ_id = 'organ1' AND check_period = 3"
				+ " AND check_project_name = '消防检查' AND check_rule_name = '灭火器检查' AND check_sql = 'select count(*) from sys_user'", rule));
		// One task for the yearly kept plan and four for the new period 3 plan; organ2 gets no
		// tasks.
		assertEquals(1, count("SELECT count(*) FROM p_year_plan_task WHERE create_organ_id = 'organ1' AND check_period = 1"));
		assertEquals(4, count("SELECT count(*) FROM p_year_plan_task WHERE create_organ_id = 'organ1' AND check_period = 3"));
		assertEquals(0, count("SELECT count(*) FROM p_year_plan_task WHERE create_organ_id = 'organ2'"));
	}

	public void testTasksOfEachPeriod() throws Exception {
		for (int period = 1; period <= 6; period++) {
			insertPlan("organ1", "规则" + period, period);
		}
		bean(PYearPlanService.class).updateYearPlanTask(next, user);
		String sql = "SELECT count(*) FROM p_year_plan_task WHERE check_period = ?";
		// Periods 1 to 6 give 1, 2, 4 and 12 tasks, 51 to 53 weekly tasks and one task per
		// weekday, 260 to 262.
		assertEquals(1, count(sql, 1));
		assertEquals(2, count(sql, 2));
		assertEquals(4, count(sql, 3));
		assertEquals(12, count(sql, 4));
		assertTrue(count(sql, 5) >= 51 && count(sql, 5) <= 53);
		assertTrue(count(sql, 6) >= 260 && count(sql, 6) <= 262);
		// The period 3 task with task_month 6 starts on 1 April, so a quarter's task_month is its
		// last month.
		assertEquals(next + "-04-01 00:00:00.0", jdbc.queryForObject("SELECT min(check_date_start) FROM p_year_plan_task"
				+ " WHERE check_period = 3 AND task_month = 6", java.sql.Timestamp.class).toString());
		// DAYOFWEEK numbers Sunday 1 and Saturday 7, so no day task may start on a weekend.
		assertEquals(0, count("SELECT count(*) FROM p_year_plan_task WHERE check_period = 6 AND DAYOFWEEK(check_date_start) IN (1, 7)"));
		int days = count(sql, 6);
		// A second rebuild of the same year must not add day tasks.
		bean(PYearPlanService.class).updateYearPlanTask(next, user);
		assertEquals(days, count(sql, 6));
	}

	/** A rebuild of this year keeps one task a day; a year ending on a Saturday has its last week's task. */
	public void testRebuildOfThisYearAndTheLastWeekOfAYear() throws Exception {
		int saturdayYear = yearEndingOnSaturday(next);
		insertPlan("organ1", "日规则", 6);
		// Moves the day plan, the only row so far, to this year before the week plan is added and
		// moved to saturdayYear.
		jdbc.update("UPDATE p_year_plan SET play_year = ?", next - 1);
		insertPlan("organ1", "周规则", 5);
		jdbc.update("UPDATE p_year_plan SET play_year = ? WHERE check_period = 5", saturdayYear);
		PYearPlanService service = bean(PYearPlanService.class);
		service.updateYearPlanTask(next - 1, user);
		// Rebuilding this year twice must still leave one day task per start date.
		service.updateYearPlanTask(next - 1, user);
		service.updateYearPlanTask(saturdayYear, user);
		assertEquals(0, count("SELECT count(*) - count(DISTINCT check_date_start) FROM p_year_plan_task WHERE check_period = 6"));
		// The last week task of a year ending on a Saturday stops at 31 December 23:59:59.
		assertEquals(saturdayYear + "-12-31 23:59:59.0", jdbc.queryForObject("SELECT max(check_date_stop) FROM p_year_plan_task"
				+ " WHERE check_period = 5", java.sql.Timestamp.class).toString());
	}

	public void testDetailEditAndExportShowThePlans() throws Exception {
		String id = insertPlan("organ1", "灭火器检查", 4);
		insertPlan("organ2", "他人规则", 4);
		String page = run("/pYearPlan/detail.action", "year", String.valueOf(next));
		// Detail, edit and export show only organ1's plans, with period 4 printed in the month
		// column.
		assertTrue(page, page.contains("第一检查单位 " + next + "年度计划") && page.contains("<td>灭火器检查</td><td>月</td>"));
		assertFalse(page.contains("他人规则"));
		page = run("/pYearPlan/edit.action", "year", String.valueOf(next));
		// The edit form carries each plan's id in an indexed field for editing to match rows by.
		assertTrue(page, page.contains("name=\"pyearPlanList[0].yearPlayId\" value=\"" + id + "\""));
		page = run("/pYearPlan/export.action", "year", String.valueOf(next));
		assertTrue(response.getContentType().startsWith("application/vnd.ms-excel"));
		assertTrue(page, page.contains("第一检查单位 " + next + "年度计划") && page.contains("<td>月</td>"));
		assertFalse(page.contains("他人规则"));
	}

	public void testRulePickerListsEnabledProjectsWithRulesAndTheirRules() throws Exception {
		insertProject("无规则项目", 1);
		insertRule(insertProject("禁用项目", 2), "禁用规则", "select 1", 1);
		insertRule(project, "旧规则", "select 1", 0);
		insertRule(insertProject("旧规则项目", 1), "旧规则二", "select 1", 0);
		// The picker shows only projects of status 1 that have at least one rule of status 1.
		String page = run("/pYearPlan/selectRuleMain.action");
		assertTrue(page, page.contains("消防检查"));
		assertFalse(page.contains("无规则项目") || page.contains("禁用项目") || page.contains("旧规则项目"));
		// Within a project only rules of status 1 are listed, here one.
		page = run("/pYearPlan/selectRule.action", "pCheckProject.checkProjectId", project);
		assertTrue(page, page.contains("data-id=\"" + rule + "\"") && page.contains("共 1 条"));
		assertFalse(page.contains("旧规则"));
	}

	public void testCheckYear() throws Exception {
		// Next year is accepted and two years back is refused.
		assertEquals("{\"flag\":\"true\"}", run("/pYearPlan/checkYear.action", "year", String.valueOf(next)));
		assertEquals("{\"flag\":\"false\"}", run("/pYearPlan/checkYear.action", "year", String.valueOf(next - 2)));
	}
}
