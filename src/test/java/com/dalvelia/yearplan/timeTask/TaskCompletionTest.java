/*
 * Tests the daily completion run in two ways, checking the pass text, the done share and the
 * project name lists. One way starts the listener on a mock servlet context and counts the rows
 * saved to p_plan_task_response. The other calls calculateDayWork directly. Year tasks belong to
 * organ1 and the current year, and come either through the editing action or from direct inserts
 * into p_year_plan_task. The period field is read only when a context is built, so a test that
 * changes it must do so before calling startAndWait.
 */
package com.dalvelia.yearplan.timeTask;

import com.dalvelia.yearplan.YearplanTestCase;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService;
import com.dalvelia.yearplan.pPlanTask.vo.PPlanTaskResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContextEvent;

import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

/**
 * The daily completion run, TaskCompletionListener → TaskCompletion → BusinessCalculation.
 */
public class TaskCompletionTest extends YearplanTestCase {

	/**
	 * Read once per test instance, so inserted tasks and expected values all use the year the test
	 * runs in.
	 */
	private final int year = Calendar.getInstance().get(Calendar.YEAR);

	/**
	 * Passed as the "period" init parameter; one test sets it to "1" before starting the listener.
	 */
	private String period = "24";

	/**
	 * The listener finds beans through the root web application context attribute, so this context
	 * takes the test's applicationContext as parent and must be refreshed before use.
	 */
	private MockServletContext webContext(String startTime) {
		GenericWebApplicationContext web = new GenericWebApplicationContext();
		web.setParent(applicationContext);
		web.refresh();
		MockServletContext context = new MockServletContext();
		context.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, web);
		context.addInitParameter("startTime", startTime);
		context.addInitParameter("period", period);
		return context;
	}

	/**
	 * Starts the listener, waits 3.5 seconds, stops it, then returns how many response rows exist.
	 */
	private int startAndWait(String startTime) throws InterruptedException {
		TaskCompletionListener listener = new TaskCompletionListener();
		ServletContextEvent event = new ServletContextEvent(webContext(startTime));
		listener.contextInitialized(event);
		// Only a run that fires within this sleep is counted by the query below.
		Thread.sleep(3500);
		listener.contextDestroyed(event);
		return jdbc.queryForObject("SELECT count(*) FROM p_plan_task_response", Integer.class);
	}

	/** A year task of organ1 due this year (period 1, ending 31 December). */
	private void insertYearTask(String project, String sql, String category, String value) {
		// Period 1 spans the whole year, and the nanoTime id keeps several inserts in one test
		// distinct.
		jdbc.update("INSERT INTO p_year_plan_task (plan_task_id, task_year, task_month, week, day, check_period, check_project_name,"
				+ " check_rule_name, check_date_start, check_date_stop, check_sql, check_value_category, check_value,"
				+ " create_person_id, create_organ_id) VALUES (?, ?, 12, 52, 365, 1, ?, '规则', ?, ?, ?, ?, ?, 'user1', 'organ1')",
				"t" + System.nanoTime(), year, project, year + "-01-01 00:00:00", year + "-12-31 23:59:59", sql, category, value);
	}

	private PPlanTaskResponse calculate() {
		// All inserted tasks belong to organ1, so exactly one response is expected.
		List<PPlanTaskResponse> responses = bean(PPlanTaskService.class).calculateDayWork(new Date());
		assertEquals(1, responses.size());
		return responses.get(0);
	}

	public void testStartedRunSavesTheResponsesOnceADay() throws Exception {
		String p = insertProject("消防检查", 1);
		run("/pYearPlan/editing.action", "year", String.valueOf(year),
				"pyearPlanList[0].ruleId", insertRule(p, "规则一", "select count(*) from sys_user where organ_id = :organId", 1),
				"pyearPlanList[0].checkPeriod", "1", "pyearPlanList[0].checkValueCategory", ">=", "pyearPlanList[0].checkValue", "1",
				"pyearPlanList[1].ruleId", insertRule(insertProject("安全检查", 1), "规则二", "select 0", 1),
				"pyearPlanList[1].checkPeriod", "1", "pyearPlanList[1].checkValueCategory", ">", "pyearPlanList[1].checkValue", "0");

		assertEquals(1, startAndWait("0:00"));
		Map<String, Object> row = jdbc.queryForMap("SELECT * FROM p_plan_task_response");
		assertEquals("organ1", row.get("create_organ_id"));
		assertEquals(1, row.get("check_period"));
		assertEquals(year, row.get("task_year"));
		// 50 means one of two projects passed: the sys_user count for organ1 is at least 1, but
		// "select 0" is not greater than 0.
		assertEquals(50f, ((Number) row.get("schedule")).floatValue());
		assertEquals("未通过", row.get("schedule_text"));
		assertEquals("消防检查,", row.get("check_project_names"));
		assertEquals("安全检查,", row.get("uncheck_project_names"));
		Calendar dec31 = Calendar.getInstance();
		dec31.set(year, Calendar.DECEMBER, 31);
		// DAY_OF_WEEK counts from Sunday = 1, so subtracting one indexes this array; for example,
		// Sunday gives 星期日.
		assertEquals(new String[] { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" }[dec31.get(Calendar.DAY_OF_WEEK) - 1],
				row.get("week_text"));

		// A second start on the same day still leaves one row.
		assertEquals(1, startAndWait("0:00"));
	}

	public void testMalformedStartTimeFallsBackToHalfPastEleven() throws Exception {
		insertYearTask("消防检查", "select 1", ">=", "1");
		Calendar now = Calendar.getInstance();
		// "7.30" is expected to give 23:30, so a row is expected only at or after 23:30.
		boolean past = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= 23 * 60 + 30;
		assertEquals(past ? 1 : 0, startAndWait("7.30"));
	}

	public void testAStartTimePastByMoreThanThePeriodRunsOnceAndKeepsTheTimer() throws Exception {
		insertYearTask("消防检查", "select 1", ">=", "1");
		period = "1";
		assertEquals(1, startAndWait("0:00"));
	}

	public void testResultCodesAndDoneShare() {
		insertYearTask("甲", "select 2", ">=", "2");
		insertYearTask("乙", "select 2", ">", "1");
		insertYearTask("己", "select 2", "=", "2");
		insertYearTask("庚", "select 2", "<=", "2");
		insertYearTask("辛", "select 2", "<", "3");
		PPlanTaskResponse r = calculate();
		assertEquals("通过", r.getScheduleText());
		assertEquals(100f, r.getSchedule());

		insertYearTask("丙", "select 0", ">=", "1");
		r = calculate();
		assertEquals("未通过", r.getScheduleText());
		// Five of six tasks pass, and 5/6 is expected as 83.33.
		assertEquals(83.33f, r.getSchedule());

		insertYearTask("丁", "select 1", "!=", "1");
		assertEquals("对比符号错误导致未通过", calculate().getScheduleText());

		// With both a comparator error and an SQL error present, the SQL error text is the one
		// reported.
		insertYearTask("戊", "select nothing from", ">=", "1");
		r = calculate();
		assertEquals("sql错误导致未通过", r.getScheduleText());
		// Each name is followed by a comma, in insertion order.
		assertEquals("甲,乙,己,庚,辛,", r.getCheckProjectNames());
		assertEquals("丙,丁,戊,", r.getUnCheckProjectNames());
	}

	public void testDayTasksOfAnotherYearStayOutOfTodaysPeriods() {
		insertYearTask("去年", "select 0", ">=", "1");
		Calendar now = Calendar.getInstance();
		// Keeps today's month and week but moves the task to period 6 of last year, so only the
		// year differs and no response is expected.
		jdbc.update("UPDATE p_year_plan_task SET check_period = 6, task_year = ?, task_month = ?, week = ?,"
				+ " check_date_start = check_date_start - INTERVAL 1 YEAR, check_date_stop = check_date_stop - INTERVAL 1 YEAR",
				year - 1, now.get(Calendar.MONTH) + 1, now.get(Calendar.WEEK_OF_YEAR));
		assertTrue(bean(PPlanTaskService.class).calculateDayWork(new Date()).isEmpty());
	}
}
