/*
 * Schedules and runs the daily completion calculation on a java.util.Timer. timeStart reads the
 * start time and period from servlet init parameters and schedules fresh TaskCompletion instances
 * that share this instance's two services. Each run builds a BusinessCalculation and logs any
 * runtime failure. The timer lives on the instance that called timeStart, so timerStop must be
 * called on that same instance.
 */
package com.dalvelia.yearplan.timeTask;

import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskResponseService;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaskCompletion extends TimerTask {
	private static final Log log = LogFactory.getLog(TaskCompletion.class);
	
	private PPlanTaskResponseService pPlanTaskResponseService;
	private PPlanTaskService pPlanTaskService;
	
	/**
	 * Set only by timeStart; it stays null on the instances handed to the timer.
	 */
	public Timer timer;

	public TaskCompletion(PPlanTaskResponseService pPlanTaskResponseService, PPlanTaskService pPlanTaskService) {
		this.pPlanTaskResponseService = pPlanTaskResponseService;
		this.pPlanTaskService = pPlanTaskService;
	}

	public void timerStop() {
		if (timer != null) {
			timer.cancel();
		}
	}

	public void timeStart(ServletContext servletContext) {
		timer = new Timer();
		String hours = servletContext.getInitParameter("startTime");
		// A missing, empty or malformed value, such as 7pm, falls back to 23:30; the pattern
		// checks only the shape: one or two hour digits, then two minute digits.
		if (hours == null || "".equals(hours)) {
			hours = "23:30";
		} else {
			Pattern pattern = Pattern.compile("^\\d{1,2}\\:\\d{2}$");
			if (!pattern.matcher(hours).matches()) {
				hours = "23:30";
			}
		}
		int hour = Integer.parseInt(hours.split(":")[0]);
		int minute = Integer.parseInt(hours.split(":")[1]);
		// The period parameter is read as whole hours and must be present and numeric, or
		// Long.valueOf throws; e.g. 24 gives 24*60*60*1000 = 86,400,000 ms.
		Long period = Long.valueOf((servletContext.getInitParameter("period")))*60*60*1000;

		Calendar nowTime = Calendar.getInstance();
		// Only hour and minute are set, so the start keeps today's date and the current seconds
		// and milliseconds.
		Calendar startTime = Calendar.getInstance();
		startTime.set(Calendar.HOUR_OF_DAY, hour);
		startTime.set(Calendar.MINUTE, minute);
		long delay = startTime.getTimeInMillis()- nowTime.getTimeInMillis();
		// start time already passed today: run once shortly, then every period from the next start time
		if (delay < 0) {
			// E.g. start 23:30, now 23:45, period 24h: one run 2 s later, then 23:30 each day.
			timer.schedule(new TaskCompletion(pPlanTaskResponseService, pPlanTaskService), 2000);
			// delay % period keeps the negative sign, so the sum falls in (0, period]; if the
			// remainder is 0, the first repeat waits one whole period.
			delay = period + delay % period;
		}

		timer.schedule(new TaskCompletion(pPlanTaskResponseService, pPlanTaskService), delay, period);
	}

	@Override
	public void run() {
		// A new BusinessCalculation is built for each run from the services this instance was
		// constructed with.
		BusinessCalculation businessCalculation = new BusinessCalculation(pPlanTaskResponseService, pPlanTaskService);

		// A failed run is logged, so that the timer thread lives on for the next one.
		try {
			businessCalculation.doWork();
		} catch (RuntimeException e) {
			log.error("每日完成情况计算失败", e);
		}
	}
}
