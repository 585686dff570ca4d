/*
 * Ties the completion timer to the web application's lifecycle. On startup it looks up the two
 * plan task services by bean name in the Spring web context, builds one TaskCompletion and starts
 * its timer. On shutdown it stops that timer. The instance is kept in a static field so the
 * destroy callback can reach the one that was started.
 */
package com.dalvelia.yearplan.timeTask;

import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskResponseService;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class TaskCompletionListener implements ServletContextListener{
	private static final Log LOG = LogFactory.getLog(TaskCompletionListener.class);

	private static TaskCompletion myTimer = null;

	@Override
	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		// Relies on contextInitialized having run and set myTimer.
		myTimer.timerStop();
		LOG.info("plan sub system: TaskCompletion timetask stoped!");
	}

	@Override
	public void contextInitialized(ServletContextEvent servletContextEvent) {
		LOG.info("plan sub system: TaskCompletion timetask starting!");
		// getRequiredWebApplicationContext throws IllegalStateException when no root Spring
		// context is registered, so startup fails instead of running without the services.
		WebApplicationContext applicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContextEvent
				.getServletContext());
		PPlanTaskResponseService pPlanTaskResponseService = (PPlanTaskResponseService) applicationContext.getBean("bmp.pPlanTaskResponseService");
		PPlanTaskService pPlanTaskService = (PPlanTaskService) applicationContext.getBean("bmp.pPlanTaskService");
		myTimer = new TaskCompletion(pPlanTaskResponseService, pPlanTaskService);
		myTimer.timeStart(servletContextEvent.getServletContext());
	}
}
