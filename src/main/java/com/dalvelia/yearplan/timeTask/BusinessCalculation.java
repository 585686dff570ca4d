/*
 * Runs one completion calculation: it asks the plan task service to compute the work for the
 * current moment, then saves the returned response records in one batch through the response
 * service.
 */
package com.dalvelia.yearplan.timeTask;

import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskResponseService;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BusinessCalculation {
	
	private static final Log log = LogFactory.getLog(BusinessCalculation.class);
	private PPlanTaskResponseService pPlanTaskResponseService;
	private PPlanTaskService pPlanTaskService;
	
	public BusinessCalculation(PPlanTaskResponseService pPlanTaskResponseService, PPlanTaskService pPlanTaskService){
		this.pPlanTaskResponseService = pPlanTaskResponseService;
		this.pPlanTaskService = pPlanTaskService;
	}
	
	
	public void doWork() {
		System.out.println("starting work now");
		
		Calendar c = Calendar.getInstance();
		
		// Passes the full current date-time, not a day boundary; the raw-typed result list goes
		// unchanged to saveBatch.
		List pPlanTaskResponseList = pPlanTaskService.calculateDayWork(c.getTime());
		
		pPlanTaskResponseService.saveBatch(pPlanTaskResponseList);		
		
	}
}
