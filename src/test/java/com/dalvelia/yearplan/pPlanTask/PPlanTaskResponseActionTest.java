/*
 * Checks the completion views of /pPlanTaskResponse: the month, week and day completion shares,
 * the detail list, the Excel export and the notice for failing rule SQL. For the current year each
 * test saves two rules over the same marker count, one needing 1 row and one needing 2. Because
 * setUp makes one marker, one rule is done and one is not, and the pages show a 50% share. For an
 * earlier year the views instead read rows inserted straight into p_plan_task_response, so the
 * test checks that each view picks the rows of the right period.
 */
package com.dalvelia.yearplan.pPlanTask;

import com.dalvelia.yearplan.YearplanTestCase;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService;

import java.util.Calendar;
import java.util.Map;

/**
 * Task completion through /pPlanTaskResponse. For this year the tasks' SQL is run: one rule
 * counts a marker row the test makes and is done, the other asks for two and is not.
 */
public class PPlanTaskResponseActionTest extends YearplanTestCase {

	/**
	 * The current year, which the response pages use when no year parameter is given.
	 */
	private final int year = Calendar.getInstance().get(Calendar.YEAR);

	/**
	 * Counts projects named with the marker; setUp inserts one, so a rule needing >= 1 is done and
	 * one needing >= 2 is not.
	 */
	private static final String COUNT_MARKERS = "select count(*) from p_check_project where check_project_name = '标记'";

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Status 2 marker project, there only to be counted by COUNT_MARKERS.
		insertProject("标记", 2);
	}

	/** Saves this year's plan for a done and a not-done rule with the given period. */
	private void savePlan(String period) throws Exception {
		// Both rules share one project and the same SQL, so only the required value, 1 versus 2,
		// decides done or not done.
		String p = insertProject("消防检查", 1);
		run("/pYearPlan/editing.action", "year", String.valueOf(year),
				"pyearPlanList[0].ruleId", insertRule(p, "已完成规则", COUNT_MARKERS, 1), "pyearPlanList[0].checkPeriod", period,
				"pyearPlanList[0].checkValueCategory", ">=", "pyearPlanList[0].checkValue", "1",
				"pyearPlanList[1].ruleId", insertRule(p, "未完成规则", COUNT_MARKERS, 1), "pyearPlanList[1].checkPeriod", period,
				"pyearPlanList[1].checkValueCategory", ">=", "pyearPlanList[1].checkValue", "2");
	}

	/**
	 * Writes a saved response for the previous year with a schedule of 75 and a fixed weekday
	 * text; text fills both schedule_text and check_project_names so a page can be searched for
	 * it, and System.nanoTime keeps ids distinct.
	 */
	private void insertResponse(int period, int month, int week, int day, String text) {
		jdbc.update("INSERT INTO p_plan_task_response (plan_task_response_id, task_year, task_month, week, day, check_period, schedule,"
				+ " schedule_text, week_text, check_project_names, create_organ_id) VALUES (?, ?, ?, ?, ?, ?, 75, ?, '星期三', ?, 'organ1')",
				"t" + System.nanoTime(), year - 1, month, week, day, period, text, text);
	}

	public void testMonthsOfThisYearShowTheDoneShare() throws Exception {
		savePlan("4");
		String page = run("/pPlanTaskResponse/listMoth.action");
		assertTrue(page, page.contains(year + "年各月计划完成情况"));
		// With one done and one not-done monthly rule, each of the twelve months shows a 50% share
		// in a 190px bar.
		assertEquals(page, 12, page.split("width:190px\"></div>50%", -1).length - 1);
	}

	public void testWeeksOfAMonth() throws Exception {
		savePlan("5");
		// getWeek gives March's first and last week numbers; the week page must show the first and
		// stop at the last.
		Map<String, Integer> weeks = bean(PPlanTaskService.class).getWeek(year, 3);
		String page = run("/pPlanTaskResponse/listWeek.action", "month", "3");
		assertTrue(page, page.contains("第" + weeks.get("startWeek") + "周") && page.contains("width:250px\"></div>50%"));
		assertFalse(page.contains("第" + (weeks.get("endWeek") + 1) + "周"));
	}

	public void testAMonthWithoutWeekTasksShowsTheDetail() throws Exception {
		// With only yearly tasks, the week page of a month falls back to the detail list of both
		// rules.
		savePlan("1");
		String page = run("/pPlanTaskResponse/listWeek.action", "month", "3");
		assertTrue(page, page.contains("计划完成明细") && page.contains("<td>已完成规则</td>") && page.contains("<td>未完成规则</td>"));
	}

	public void testDaysOfAWeek() throws Exception {
		savePlan("6");
		// The day page of week 11 shows weekday names, never Saturday or Sunday, and a day is
		// marked not done since one of its two rules fails.
		String page = run("/pPlanTaskResponse/listDay.action", "month", "3", "week", "11");
		assertTrue(page, page.contains("星期三") && page.contains("<td>未完成</td>"));
		assertTrue(page, page.contains("<td>消防检查【已完成规则】 </td>") && page.contains("<td>消防检查【未完成规则】 </td>"));
		assertFalse(page.contains("星期六") || page.contains("星期天"));
	}

	public void testDetailAndExportSplitDoneAndNotDone() throws Exception {
		savePlan("4");
		String page = run("/pPlanTaskResponse/listDetail.action", "type", "4", "month", "3");
		// Done rows must come before the not-done heading and not-done rows after it; the export
		// repeats the split around its not-done table header.
		int notDone = page.indexOf("未完成</h4>");
		assertTrue(page, page.indexOf("<td>已完成规则</td>") < notDone && page.indexOf("<td>未完成规则</td>") > notDone);

		page = run("/pPlanTaskResponse/export.action", "type", "4", "month", "3");
		assertTrue(response.getContentType().startsWith("application/vnd.ms-excel"));
		assertTrue(page, page.contains(year + "年第一检查单位  3月月计划完成情况"));
		notDone = page.indexOf("未完成</th>");
		assertTrue(page, page.indexOf("<td>已完成规则</td>") < notDone && page.indexOf("<td>未完成规则</td>") > notDone);
	}

	public void testFailingRuleSqlShowsTheErrorPageOrListsTheOtherTasks() throws Exception {
		String p = insertProject("错误项目", 1);
		run("/pYearPlan/editing.action", "year", String.valueOf(year), "pyearPlanList[0].ruleId", insertRule(p, "坏规则", "select nothing from", 1),
				"pyearPlanList[0].checkPeriod", "4", "pyearPlanList[0].checkValueCategory", ">=", "pyearPlanList[0].checkValue", "1",
				"pyearPlanList[1].ruleId", insertRule(p, "未完成规则", COUNT_MARKERS, 1), "pyearPlanList[1].checkPeriod", "6",
				"pyearPlanList[1].checkValueCategory", ">=", "pyearPlanList[1].checkValue", "2");
		// SQL that fails to run turns the month page and the yearly detail into this notice naming
		// the project and the rule.
		String expected = "温馨提示：项目名称为【错误项目】检查规则为【坏规则】sql有问题，请检查！";
		assertTrue(run("/pPlanTaskResponse/listMoth.action").contains(expected));
		assertTrue(run("/pPlanTaskResponse/listDetail.action", "type", "1").contains(expected));
		// the warning task shares the month's not-done list with the day tasks, so the tables show it
		assertTrue(run("/pPlanTaskResponse/listDetail.action", "type", "4", "month", "3").contains("<td>未完成规则</td>"));
		assertTrue(run("/pPlanTaskResponse/export.action", "type", "4", "month", "3").contains("<td>未完成规则</td>"));
		// The yearly export still renders its title despite the failing rule.
		assertTrue(run("/pPlanTaskResponse/export.action", "type", "1").contains("年度计划完成情况"));
	}

	public void testEarlierYearReadsSavedResponsesOfTheRightPeriod() throws Exception {
		// Week bounds of March and day bounds of week 11 in the previous year, used to place the
		// inserted responses.
		Map<String, Integer> weeks = bean(PPlanTaskService.class).getWeek(year - 1, 3);
		Map<String, Integer> days = bean(PPlanTaskService.class).getDay(year - 1, "11");
		// Period 4 rows whose month field holds a week or day number are decoys that the week and
		// day views must not pick up.
		insertResponse(4, 3, 0, 0, "月份三");
		insertResponse(4, weeks.get("startWeek"), 0, 0, "月份在周号内");
		// The week response sits in March's first week, and the day response on the day after week
		// 11's first day.
		insertResponse(5, 3, weeks.get("startWeek"), 0, "周响应");
		insertResponse(4, days.get("startDay"), 0, 0, "月份在日号内");
		insertResponse(6, 3, 11, days.get("startDay") + 1, "日响应");

		String page = run("/pPlanTaskResponse/listMoth.action", "year", String.valueOf(year - 1));
		// The previous year's month page links March to its week view and shows the saved schedule
		// of 75%.
		assertTrue(page, page.contains("listWeek.action?year=" + (year - 1) + "&month=3\">3月</a>") && page.contains("75%"));
		page = run("/pPlanTaskResponse/listWeek.action", "year", String.valueOf(year - 1), "month", "3");
		assertTrue(page, page.contains("<td>周响应</td>"));
		assertFalse(page.contains("月份在周号内"));
		page = run("/pPlanTaskResponse/listDay.action", "year", String.valueOf(year - 1), "month", "3", "week", "11");
		assertTrue(page, page.contains("<td>日响应</td>") && page.contains("星期三"));
		assertFalse(page.contains("月份在日号内"));
	}
}
