/*
 * Checks /pplan, where a unit saves plans as nested pplanDtoList[i].pplanList[j] rows. Each save
 * replaces that year's plans and regenerates organ1's tasks. save sends one ruleA row plus any
 * extra fields, and tasks reads the tasks back in start order. The tests then compare counts and
 * first or last dates for each period code, as well as the custom period 7 with its own dates, the
 * status filter for tasks and export, and the year check.
 */
package com.dalvelia.yearplan.pplan;

import com.dalvelia.yearplan.YearplanTestCase;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The unit's year plan through /pplan, with plans of next year so that every period is
 * generated from 1 January whatever today is.
 */
public class PplanActionTest extends YearplanTestCase {

	private final int next = Calendar.getInstance().get(Calendar.YEAR) + 1;

	private String project;
	private String ruleA;
	private String ruleB;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		project = insertProject("消防检查", 1);
		ruleA = insertRule(project, "灭火器检查", "select 1", 1);
		ruleB = insertRule(project, "通道检查", "select 1", 1);
	}

	/** Saves one plan row for ruleA (status 1) through editing; extra name/value pairs are added to the request. */
	private String save(String period, String... extra) throws Exception {
		// ruleA's row is always pplanDtoList[0].pplanList[0] with status 1, so extra fields can
		// add rows at other indexes or give this row its startDate and endDate.
		String[] params = new String[] { "year", String.valueOf(next),
				"pplanDtoList[0].pplanList[0].checkRuleId", ruleA, "pplanDtoList[0].pplanList[0].status", "1",
				"pplanDtoList[0].pplanList[0].checkPeriod", period, "pplanDtoList[0].pplanList[0].checkValueCategory", ">=",
				"pplanDtoList[0].pplanList[0].checkValue", "3" };
		// Base fields first, then the extra pairs, in one name/value array for run.
		String[] all = new String[params.length + extra.length];
		System.arraycopy(params, 0, all, 0, params.length);
		System.arraycopy(extra, 0, all, params.length, extra.length);
		return run("/pplan/editing.action", all);
	}

	/** The organ's tasks; a day task whose Saturday falls in the following year carries that year. */
	private List<Map<String, Object>> tasks() {
		// Ordered by check_date_start, so index 0 is the earliest task.
		return jdbc.queryForList("SELECT * FROM p_year_plan_task WHERE create_organ_id = 'organ1' ORDER BY check_date_start");
	}

	private String day(Object timestamp) {
		// Keeps yyyy-MM-dd HH:mm:ss, the first 19 characters of the timestamp text, dropping the
		// fraction.
		return timestamp.toString().substring(0, 19);
	}

	public void testSaveReplacesThePlansAndShowsThemOnDetailAndEdit() throws Exception {
		// Row [0][1] for ruleB has no status, row [1][0] names an unknown rule and row [1][1] has
		// only a period; two plans are saved and only ruleA's monthly plan makes tasks, 12.
		String page = save("4", "pplanDtoList[0].pplanList[1].checkRuleId", ruleB, "pplanDtoList[0].pplanList[1].checkPeriod", "1",
				"pplanDtoList[0].pplanList[1].checkValueCategory", ">", "pplanDtoList[0].pplanList[1].checkValue", "0",
				"pplanDtoList[1].pplanList[0].checkRuleId", "unknown", "pplanDtoList[1].pplanList[0].status", "1",
				"pplanDtoList[1].pplanList[1].checkPeriod", "4");
		assertTrue(page, page.contains("保存并更新年度计划任务成功"));
		assertEquals(2, jdbc.queryForObject("SELECT count(*) FROM p_plan WHERE plan_year = ?", Integer.class, next).intValue());
		assertEquals(12, tasks().size());

		page = run("/pplan/detail.action", "year", String.valueOf(next));
		assertTrue(page, page.contains("第一检查单位 " + next + "年度计划") && page.contains("<td>月</td><td>&gt;=</td><td>3</td>"));
		// ruleB's plan, saved without status, shows 否 in its status column.
		assertTrue(page, page.contains("<td>年</td><td>&gt;</td><td>0</td>") && page.contains("<td>否</td>"));
		page = run("/pplan/edit.action", "year", String.valueOf(next));
		assertTrue(page, page.contains("name=\"pplanDtoList[0].pplanList[1].checkRuleId\" value=\"" + ruleB + "\""));
		assertTrue(page, page.contains("value=\"4\" selected>月</option>"));

		// A second save replaces both plans with one yearly plan and its single task.
		save("1");
		assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM p_plan WHERE plan_year = ?", Integer.class, next).intValue());
		assertEquals(1, tasks().size());

		// Editing with no rows reports failure instead of success.
		page = run("/pplan/editing.action", "year", String.valueOf(next));
		assertTrue(page, page.contains("添加计划失败") && !page.contains("保存并更新年度计划任务成功"));
	}

	public void testTasksOfEachPeriod() throws Exception {
		save("1");
		List<Map<String, Object>> t = tasks();
		assertEquals(1, t.size());
		// The yearly task spans 1 January 00:00:00 to 31 December 23:59:59.
		assertEquals(next + "-01-01 00:00:00", day(t.get(0).get("check_date_start")));
		assertEquals(next + "-12-31 23:59:59", day(t.get(0).get("check_date_stop")));

		save("2");
		t = tasks();
		assertEquals(2, t.size());
		// Half-year tasks split between 30 June and 1 July.
		assertEquals(next + "-06-30 23:59:59", day(t.get(0).get("check_date_stop")));
		assertEquals(next + "-07-01 00:00:00", day(t.get(1).get("check_date_start")));

		save("3");
		assertEquals(4, tasks().size());
		// The second quarterly task starts on 1 April.
		assertEquals(next + "-04-01 00:00:00", day(tasks().get(1).get("check_date_start")));

		save("4");
		t = tasks();
		assertEquals(12, t.size());
		// The second monthly task starts on 1 February and has task_month 2.
		assertEquals(next + "-02-01 00:00:00", day(t.get(1).get("check_date_start")));
		assertEquals(2, t.get(1).get("task_month"));

		save("5");
		t = tasks();
		assertTrue(t.size() >= 51 && t.size() <= 53);
		Calendar first = Calendar.getInstance();
		first.setTime((java.util.Date) t.get(0).get("check_date_start"));
		// The first weekly task starts on a Sunday and is week 1.
		assertEquals(Calendar.SUNDAY, first.get(Calendar.DAY_OF_WEEK));
		assertEquals(1, t.get(0).get("week"));

		save("6");
		t = tasks();
		int weekdays = 0;
		// Counts Monday to Friday of next year, the expected number of day tasks; saving the day
		// plan again must keep that count.
		for (java.time.LocalDate d = java.time.LocalDate.of(next, 1, 1); d.getYear() == next; d = d.plusDays(1)) {
			if (d.getDayOfWeek().getValue() < 6) {
				weekdays++;
			}
		}
		assertEquals(weekdays, t.size());
		save("6");
		assertEquals(weekdays, tasks().size());
	}

	/** A rebuild of this year keeps one task a day; a year ending on a Saturday has its last week's task. */
	public void testRebuildOfThisYearAndTheLastWeekOfAYear() throws Exception {
		int saturdayYear = yearEndingOnSaturday(next);
		// Saves this year's day plan twice, then a week plan for a year ending on a Saturday.
		for (int y : new int[] { next - 1, next - 1, saturdayYear }) {
			run("/pplan/editing.action", "year", String.valueOf(y), "pplanDtoList[0].pplanList[0].checkRuleId", ruleA,
					"pplanDtoList[0].pplanList[0].status", "1", "pplanDtoList[0].pplanList[0].checkPeriod", y == saturdayYear ? "5" : "6",
					"pplanDtoList[0].pplanList[0].checkValueCategory", ">=", "pplanDtoList[0].pplanList[0].checkValue", "1");
		}
		assertEquals(0, jdbc.queryForObject("SELECT count(*) - count(DISTINCT check_date_start) FROM p_year_plan_task WHERE check_period = 6",
				Integer.class).intValue());
		assertEquals(saturdayYear + "-12-31 23:59:59", day(jdbc.queryForObject("SELECT max(check_date_stop) FROM p_year_plan_task"
				+ " WHERE check_period = 5", java.sql.Timestamp.class)));
	}

	public void testCustomPeriodGivesOneTaskOverItsOwnDates() throws Exception {
		// Period 7 takes startDate and endDate from the row and makes one task whose task_month is
		// the end date's month, 4 for 20 April.
		save("7", "pplanDtoList[0].pplanList[0].startDate", next + "-03-05", "pplanDtoList[0].pplanList[0].endDate", next + "-04-20");
		List<Map<String, Object>> t = tasks();
		assertEquals(1, t.size());
		assertEquals(next + "-03-05 00:00:00", day(t.get(0).get("check_date_start")));
		assertEquals(next + "-04-20 23:59:59", day(t.get(0).get("check_date_stop")));
		assertEquals(4, t.get(0).get("task_month"));
	}

	public void testPlansNotInUseGiveNoTaskAndNoExportRow() throws Exception {
		// ruleB's row has no status, so it gives no task and no export row.
		save("4", "pplanDtoList[0].pplanList[1].checkRuleId", ruleB, "pplanDtoList[0].pplanList[1].checkPeriod", "1",
				"pplanDtoList[0].pplanList[1].checkValueCategory", ">", "pplanDtoList[0].pplanList[1].checkValue", "0");
		assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM p_year_plan_task WHERE check_rule_name = '通道检查'", Integer.class).intValue());
		String sheet = run("/pplan/export.action", "year", String.valueOf(next));
		assertTrue(response.getContentType().startsWith("application/vnd.ms-excel"));
		assertTrue(sheet, sheet.contains("第一检查单位 " + next + "年度计划") && sheet.contains("灭火器检查") && sheet.contains("<td>月</td>"));
		assertFalse(sheet.contains("通道检查"));
	}

	public void testCheckYear() throws Exception {
		// The current year is accepted and the year before it is refused.
		assertEquals("{\"flag\":\"true\"}", run("/pplan/checkYear.action", "year", String.valueOf(next - 1)));
		assertEquals("{\"flag\":\"false\"}", run("/pplan/checkYear.action", "year", String.valueOf(next - 2)));
	}
}
