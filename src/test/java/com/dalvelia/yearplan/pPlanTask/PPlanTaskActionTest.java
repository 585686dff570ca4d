/*
 * Checks the task views and JSON feeds of /pPlanTask against the tasks that a saved year plan
 * creates. Each test first saves plan rows through /pYearPlan/editing, then reads a list page, a
 * per-period JSON feed, the exported task book or the undone-task check. It judges the result by
 * counting rule names in the returned text. Period codes 1, 4, 5 and 6 are used as year, month,
 * week and day, matching the period column the pages print.
 */
package com.dalvelia.yearplan.pPlanTask;

import com.dalvelia.yearplan.YearplanTestCase;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The organ's tasks through /pPlanTask, made by saving year plans.
 */
public class PPlanTaskActionTest extends YearplanTestCase {

	/**
	 * The current calendar year, which the list page shows when no year is given; tests on year +
	 * 1 pass that year explicitly.
	 */
	private final int year = Calendar.getInstance().get(Calendar.YEAR);

	/** Saves a year plan through /pYearPlan/editing: rows of rule id, period, comparison and value. */
	private void savePlan(int planYear, String... rows) throws Exception {
		List<String> params = new ArrayList<String>();
		params.add("year");
		params.add(String.valueOf(planYear));
		// Rows come in groups of four, so i / 4 is the list index: r1, "1", ">=", "1", r2, ...
		// becomes pyearPlanList[0].ruleId=r1 and so on, then pyearPlanList[1].ruleId=r2; the
		// argument count must be a multiple of four, else rows[i + 3] throws.
		for (int i = 0; i < rows.length; i += 4) {
			String row = "pyearPlanList[" + i / 4 + "].";
			String[] values = { "ruleId", rows[i], "checkPeriod", rows[i + 1], "checkValueCategory", rows[i + 2], "checkValue", rows[i + 3] };
			// Field names and values alternate, so the loop steps by two and appends each name
			// followed by its value.
			for (int j = 0; j < values.length; j += 2) {
				params.add(row + values[j]);
				params.add(values[j + 1]);
			}
		}
		// The list is flattened into the alternating name/value array that run takes.
		run("/pYearPlan/editing.action", params.toArray(new String[0]));
	}

	/**
	 * Makes a new project holding one rule with the given SQL and returns the rule id, so each
	 * rule here sits in its own project.
	 */
	private String ruleOf(String project, String rule, String sql) {
		return insertRule(insertProject(project, 1), rule, sql, 1);
	}

	/**
	 * Saves four plans on one project, one for each of period codes 1, 4, 5 and 6, each needing a
	 * count of at least 1.
	 */
	private void savePeriodPlans(int planYear) throws Exception {
		String p = insertProject("消防检查", 1);
		savePlan(planYear, insertRule(p, "年规则", "select 1", 1), "1", ">=", "1",
				insertRule(p, "月规则", "select 1", 1), "4", ">=", "1",
				insertRule(p, "周规则", "select 1", 1), "5", ">=", "1",
				insertRule(p, "日规则", "select 1", 1), "6", ">=", "1");
	}

	/**
	 * Counts matches by splitting: split takes text as a regular expression, and the -1 limit
	 * keeps trailing empty pieces so a match at the very end still counts, e.g. "a<b>a" split on
	 * "a" gives ["", "<b>", ""], so 2.
	 */
	private int occurrences(String page, String text) {
		return page.split(text, -1).length - 1;
	}

	public void testYearMonthWeekAndDayViews() throws Exception {
		savePeriodPlans(year);
		String page = run("/pPlanTask/list.action");
		// Without typeView the year view is shown, and it still lists the day rule and the month
		// rule exactly once each.
		assertTrue(page, page.contains(year + "年度计划任务") && page.contains("<td>年规则</td><td>年</td>"));
		assertEquals(1, occurrences(page, "<td>日规则</td>"));
		assertEquals(1, occurrences(page, "<td>月规则</td>"));

		page = run("/pPlanTask/list.action", "typeView", "1");
		assertTrue(page, page.contains("月计划任务") && page.contains("<td>月规则</td><td>月</td>"));
		assertFalse(page.contains("年规则"));

		page = run("/pPlanTask/list.action", "typeView", "2");
		assertTrue(page, page.contains("<td>周规则</td><td>周</td>"));
		assertFalse(page.contains("月规则"));

		page = run("/pPlanTask/list.action", "typeView", "3");
		// getValue numbers Monday 1 to Sunday 7, so values below 6 are weekdays, the only days on
		// which the day view is expected to list the day rule.
		boolean weekday = LocalDate.now().getDayOfWeek().getValue() < 6;
		assertEquals(page, weekday, page.contains("<td>日规则</td><td>日</td>"));
		assertFalse(page.contains("周规则"));
	}

	public void testTaskJsonFiltersByMonthWeekAndDay() throws Exception {
		savePeriodPlans(year + 1);
		// The month feed for March lists each of the month, week and day rules once and leaves out
		// the year rule and the organName and loginName fields.
		String json = run("/pPlanTask/monthTaskJson.action", "year", String.valueOf(year + 1), "month", "3");
		assertEquals(json, 1, occurrences(json, "\"checkRuleName\":\"月规则\""));
		assertEquals(json, 1, occurrences(json, "\"checkRuleName\":\"周规则\""));
		assertEquals(json, 1, occurrences(json, "\"checkRuleName\":\"日规则\""));
		assertFalse(json.contains("年规则") || json.contains("organName") || json.contains("loginName"));

		// Week 10 holds the week and day rules but not the month rule, with the day rule appearing
		// once.
		json = run("/pPlanTask/weekTaskJson.action", "year", String.valueOf(year + 1), "week", "10");
		assertTrue(json, json.contains("周规则") && json.contains("日规则") && !json.contains("月规则"));
		assertEquals(json, 1, occurrences(json, "\"checkRuleName\":\"日规则\""));

		// The first Wednesday on or after 1 March of next year, so the queried day is always a
		// weekday.
		LocalDate wednesday = LocalDate.of(year + 1, 3, 1).with(TemporalAdjusters.nextOrSame(DayOfWeek.WEDNESDAY));
		json = run("/pPlanTask/dayTaskJson.action", "year", String.valueOf(year + 1), "day", String.valueOf(wednesday.getDayOfYear()));
		assertTrue(json, json.contains("\"checkDateStart\":\"" + wednesday + "T00:00:00\"") && !json.contains("周规则"));
		// Three days after a Wednesday is a Saturday, for which the day feed is an empty JSON
		// array.
		json = run("/pPlanTask/dayTaskJson.action", "year", String.valueOf(year + 1), "day", String.valueOf(wednesday.getDayOfYear() + 3));
		assertEquals("[]", json);
	}

	public void testMonthListAndTaskBookExport() throws Exception {
		savePeriodPlans(year + 1);
		// The month page bounds the month task by its first and last day, 03-01 to 03-31.
		String page = run("/pPlanTask/monthTask.action", "month", "3", "currentYear", String.valueOf(year + 1));
		assertTrue(page, page.contains((year + 1) + "年3月计划任务") && page.contains("<td>月规则</td><td>月</td>")
				&& page.contains("<td>" + (year + 1) + "-03-01</td><td>" + (year + 1) + "-03-31</td>"));

		// typeView 2 with week 10 exports the week task book with an Excel content type; with no
		// typeView the export gives the year book.
		page = run("/pPlanTask/exportTask.action", "typeView", "2", "year", String.valueOf(year + 1), "week", "10");
		assertTrue(response.getContentType().startsWith("application/vnd.ms-excel"));
		assertTrue(page, page.contains((year + 1) + "年第10周第一检查单位周计划任务书") && page.contains("<td>周规则</td><td>周</td>"));
		page = run("/pPlanTask/exportTask.action", "currentYear", String.valueOf(year + 1));
		assertTrue(page, page.contains((year + 1) + "年第一检查单位年度计划任务书") && page.contains("<td>年规则</td><td>年</td>"));
	}

	public void testIsCheckTaskListsUndoneProjectsAndFailingSql() throws Exception {
		// All three rules are yearly: the first needs at least 1 user of the organ, the second at
		// least 5, and the third queries a table that does not exist; the assertions expect the
		// second and third to be reported undone and the first to be left out.
		savePlan(year, ruleOf("已完成项目", "规则一", "select count(*) from sys_user where organ_id = :organId"), "1", ">=", "1",
				ruleOf("未完成项目", "规则二", "select count(*) from sys_user where organ_id = :organId"), "1", ">=", "5",
				ruleOf("错误项目", "规则三", "select count(*) from no_such_table"), "1", ">=", "1");
		String json = run("/pPlanTask/isCheckTask.action", "type", "1");
		assertTrue(json, json.contains("\"flag\":\"1\"") && json.contains("未完成项目") && json.contains("错误项目"));
		assertFalse(json, json.contains("已完成项目"));
		// For another signed-in user the same check returns an empty object.
		signIn("lisi");
		assertEquals("{}", run("/pPlanTask/isCheckTask.action", "type", "1"));
	}
}
