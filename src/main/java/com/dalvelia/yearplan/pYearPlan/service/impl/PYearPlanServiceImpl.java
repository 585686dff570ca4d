/*
 * Manages an organ's yearly check plans and turns them into dated check tasks. yearPlanList is the
 * common lookup of plans by year and the user's organ. updatePYearPlan uses it to reconcile a
 * submitted list against stored plans, deleting, editing, or creating plans from a check rule.
 * updateYearPlanTask uses it to expand each plan into year, half-year, quarter, month, week or
 * weekday tasks, saved through the injected PPlanTaskService. The private calendar helpers compute
 * the month ends, day-of-year numbers and Sunday-to-Saturday week bounds stored on those tasks,
 * and pPlanTaskService must be set through its setter before either update method runs.
 */
package com.dalvelia.yearplan.pYearPlan.service.impl;

import com.dalvelia.common.bean.BeanUtils;
import com.dalvelia.platform.base.service.GenericServiceTemplate;
import com.dalvelia.platform.dictionary.context.DictionaryContext;
import com.dalvelia.platform.dictionary.domain.DictionaryOption;
import com.dalvelia.platform.permission.user.domain.User;
import com.dalvelia.yearplan.pCheckRule.vo.PCheckRule;
import com.dalvelia.yearplan.pPlanTask.service.PPlanTaskService;
import com.dalvelia.yearplan.pPlanTask.vo.PYearPlanTask;
import com.dalvelia.yearplan.pYearPlan.service.PYearPlanService;
import com.dalvelia.yearplan.pYearPlan.vo.PYearPlan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The generic persistence calls used below on PYearPlan (findList, get, save, update, deleteBatch,
 * deleteBatchIdList) are inherited from the template with String ids; task rows and check rules go
 * through pPlanTaskService instead.
 */
public class PYearPlanServiceImpl extends GenericServiceTemplate<PYearPlan, String> implements PYearPlanService {

    /**
     * Set only through setpPlanTaskService; both update methods and the rule lookup dereference
     * it, so it must be injected before they are called.
     */
    private PPlanTaskService pPlanTaskService;

    private final static Logger LOGGER = LoggerFactory.getLogger(PYearPlanServiceImpl.class);

    /**
     * @param howMany:获取最近多少年；
     * @return
     */
    @Override
    public List<Integer> listYear(int howMany) {
        // Values of 5 or less are raised to 5, so the returned list always has at least six
        // entries.
        if (howMany <= 5) {
            howMany = 5;
        }
        //获取当前年份
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<Integer> list = new ArrayList<Integer>();
        //默认展示最近的5年，
        for (int i = howMany - 1; i >= -1; i--) {
            // i runs from howMany-1 down to -1, so the list ascends from the current year minus
            // howMany-1 up to the current year plus one; with howMany 5 and current year Y it
            // holds Y-4 through Y+1.
            list.add(year - i);
        }
        return list;
    }

    /**
     * 查询指定年份的计划；
     * @param planYear
     * @return
     */
    @Override
    public List<PYearPlan> yearPlanList(Integer planYear, User user) {
        // Both filters are bound as named parameters, and the organ comes from the user, so this
        // query returns only plans created by the user's own organ; a null user throws on
        // getOrgan.
        StringBuilder jpasql = new StringBuilder();
        Map<String, Object> params = new HashMap<String, Object>();
        jpasql.append("FROM PYearPlan y WHERE 1=1");
        jpasql.append(" AND y.playYear = :planYear");
        params.put("planYear", planYear);
        jpasql.append(" AND y.createOrgan = :organ");
        params.put("organ", user.getOrgan());
        // The JPQL uses the entity property playYear as it is spelled on PYearPlan; the method
        // parameter is bound to it under the name planYear.
        return this.findList(jpasql.toString(), params);
    }

    /**
     * 比较传入的参数值的大小；
     * 当year的值>=nowYear时返回true值；
     * 反之返回false；
     * @param year
     * @return
     */
    @Override
    public String checkYear(Integer year) {
        // Compares against the year of the current default-time-zone clock and returns the result
        // as the string true or false; a null year throws NullPointerException at compareTo.
        Integer nowYear = Calendar.getInstance().get(Calendar.YEAR);
        Boolean flg = year.compareTo(nowYear) >= 0;
        return flg.toString();
    }

    /**
     * Treats list as the full desired set of plans for the year and the user's organ: stored plans
     * missing from it are deleted, entries with an id edit the stored plan, and entries without an
     * id are created from their check rule. A null list deletes every stored plan of that year and
     * organ, and an empty list reaches the same result through the id comparison. Returns true
     * whenever it finishes without an exception.
     */
    @Override
    public Boolean updatePYearPlan(List<PYearPlan> list, int year, User user) {
        // Loaded once before any change; it drives the deletion pass and later limits edits to ids
        // that belong to this year and organ.
        List<PYearPlan> ypList = yearPlanList(year, user);
        //对list进行处理，实现编辑保存；
        if (list != null) {
            //检测ypList中的计划是否要删除；
            if (ypList != null && ypList.size() > 0) {
                List<String> delBatch = new ArrayList<String>();
                for (PYearPlan yp : ypList) {
                    Boolean isKept = false;
                    for (PYearPlan item : list) {
                        if (item == null) {
                            continue;
                        }
                        // Entries with a null or empty id are new plans and cannot match a stored
                        // one, so they never keep a stored plan from deletion.
                        if (item.getYearPlayId() == null || "".equals(item.getYearPlayId())) {
                            continue;
                        }
                        if (item.getYearPlayId().equals(yp.getYearPlayId())) {
                            isKept = true;
                            break;
                        }
                    }
                    // Example: stored ids A, B and C with submitted ids A and C plus one new entry
                    // gives a delete batch containing only B.
                    if (!isKept) {
                        delBatch.add(yp.getYearPlayId());
                    }
                }
                // Deletion runs before the save loop, so plans created in the loop below cannot
                // end up in this batch.
                this.deleteBatchIdList(delBatch);
                delBatch = null;
            }

            // Second pass over the same list: an id present means edit, an id missing means
            // create.
            for (PYearPlan item : list) {
                if (item == null) {
                    continue;
                }
                if (item.getYearPlayId() != null && !"".equals(item.getYearPlayId())) {
                    //判断记录是否存在；
                    PYearPlan model = this.get(item.getYearPlayId());
                    // The containsPlan check prevents an id from another year or organ from being
                    // edited through this call; such ids, and ids with no stored record, are only
                    // logged.
                    if (model != null && containsPlan(ypList, model.getYearPlayId())) {
                        //编辑界面，只编辑这3个属性值
                        model.setModifyPerson(user);
                        model.setModifyTime(new Date());
                        model.setCheckPeriod(item.getCheckPeriod());
                        model.setCheckValueCategory(item.getCheckValueCategory());
                        model.setCheckValue(item.getCheckValue());
                        // Only the fields copied above change; on this path the submitted item
                        // itself is never saved.
                        this.update(model);
                    }
                    else {
                        LOGGER.error("计划管理子系统：id：" + item.getYearPlayId() + "的计划不存在");
                    }

                }
                else {
                    // A new entry needs a rule id; without one, or when the rule is not found, the
                    // entry is skipped without any log.
                    String ruleId = item.getRuleId();
                    if (ruleId != null && !"".equals(ruleId)) {
                        //判断规则是否存在；
                        PCheckRule pCheckRule = pPlanTaskService.get(ruleId, PCheckRule.class);
                        if (pCheckRule != null) {
                            //填充属性值；将要保存；
                            item.setPlayYear(year);
                            if (pCheckRule.getBmPCheckProject() != null) {
                                item.setCheckProjectName(pCheckRule.getBmPCheckProject().getCheckProjectName());
                            }
                            else {
                                // Fallback text stored as the project name when the rule has no
                                // linked project.
                                item.setCheckProjectName("未查到项目名");
                            }

                            item.setCheckRuleName(pCheckRule.getCheckRuleName());
                            item.setRemark(pCheckRule.getRemark());
                            item.setCheckSql(pCheckRule.getCheckSql());
                            item.setCreatePerson(user);
                            item.setCreateOrgan(user.getOrgan());
                            item.setCreateTime(new Date());
                            this.save(item);
                        }
                    }
                }
            }//for
        }
        else {
            // A null list is read as removing every plan of that year for the user's organ.
            this.deleteBatch(ypList);
        }
        return true;
    }

    /**
     * Rebuilds the task rows for the given year from its plans. The check_period options of the
     * bmp dictionary map each plan's period value to a text, and that text selects how the plan is
     * split into tasks. When checkIsTask returns true, tasks from the current period onward are
     * deleted and regenerated starting at that period; otherwise tasks for the whole year are
     * generated without that deletion. Returns true whenever it finishes without an exception.
     */
    @Override
    public Boolean updateYearPlanTask(Integer year, User user) {
        //获取计划周期；
        List<DictionaryOption> optionList = DictionaryContext.getInstance().getDictionaryService().getOptionList("bmp", "check_period");
        //获取当前年限；
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        //判断年份是不是下一年，如果是下一年，把原先该年的作业数据清除；
        if (year > thisYear) {
            //清除任务表的数据；
            //拼写hql语句；
            StringBuilder jpasql = new StringBuilder("FROM PYearPlanTask p WHERE 1=1");
            // A day task whose Saturday is in January is stored under the next year, so it is also found by its date.
            jpasql.append(" AND (p.taskYear = :taskYear OR p.checkPeriod = 6 AND year(p.checkDateStart) = :taskYear)");
            // Restricting the query to the user's organ leaves other organs' tasks for that year
            // untouched.
            jpasql.append(" AND p.createOrgan = :createOrgan");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("taskYear", year);
            params.put("createOrgan", user.getOrgan());
            List<PYearPlanTask> list = this.pPlanTaskService.findDataList(jpasql.toString(), params);
            // This clearing only happens for a year after the current one; for the current or
            // earlier years, the branches below decide what is removed.
            this.pPlanTaskService.deleteBatch(list);
        }
        // checkIsTask chooses between partial regeneration from the current period and full-year
        // generation; the partial branch reads its month, quarter, half, week and day from the
        // current clock.
        if (this.getpPlanTaskService().checkIsTask(user, year)) {
            //获取时间；
            Calendar c = Calendar.getInstance();
            //年
            int taskY = c.get(Calendar.YEAR);
            //月
            int taskM = c.get(Calendar.MONTH) + 1;
            //季度
            int taskQuarter = taskM % 3 > 0 ? (taskM / 3 + 1) : (taskM / 3);
            //半年
            int taskHalfY = taskM % 6 > 0 ? (taskM / 6 + 1) : (taskM / 6);
            //周
            int taskWeek = c.get(Calendar.WEEK_OF_YEAR);
            // A late-December week that ends in January is week 1 of the next year; it follows this year's last week.
            if (taskM == 12 && taskWeek == 1) {
                // Example: in a year with 52 weeks, a December 30 that is reported as week 1
                // becomes week 53, so the week query and the week loop still cover the remaining
                // late-December week.
                taskWeek = c.getActualMaximum(Calendar.WEEK_OF_YEAR) + 1;
            }
            //年内第多少天；
            int taskDay = c.get(Calendar.DAY_OF_YEAR);
            //获取已经存放在数据库中的周期；
            List<String> taskPlanIds = new ArrayList<String>();
            // Ids from six period-specific queries are collected here and removed in one batch;
            // each query selects tasks of the current year from the current period onward and
            // leaves earlier periods alone.
            String jpasql = "FROM PYearPlanTask p WHERE 1=1 ";
            String createOrgan = " AND p.createOrgan = :createOrgan";
            List<PYearPlanTask> list;
            Map<String, Object> params = new HashMap<String, Object>();
            //当前年份的计划；
            StringBuilder hql1 = new StringBuilder(jpasql);
            // Yearly tasks (period code 1, as the comment above labels it) have no sub-period, so
            // every one for the current year and organ is selected.
            hql1.append("AND p.taskYear = :taskYear AND p.checkPeriod = :checkPeriod");
            hql1.append(createOrgan);
            params.put("taskYear", taskY);
            params.put("checkPeriod", 1);
            params.put("createOrgan", user.getOrgan());
            // A null or empty result adds nothing, and the next query reuses the same variable.
            list = this.pPlanTaskService.findDataList(hql1.toString(), params);
            if (list != null && list.size() > 0) {
                for (PYearPlanTask model : list) {
                    taskPlanIds.add(model.getPlanTaskId());
                }
                list = null;
            }
            //半年的计划；
            Map<String, Object> params2 = new HashMap<String, Object>();
            StringBuilder hql2 = new StringBuilder(jpasql);
            hql2.append("AND p.taskYear = :taskYear AND p.taskMonth > :taskMonth AND p.checkPeriod = :checkPeriod");
            hql2.append(createOrgan);
            params2.put("taskYear", taskY);
            // taskHalfY is the month divided by 6, rounded up: in August 8%6 is 2, giving 8/6+1 =
            // 2, so half-year tasks (code 2) with month greater than 6, which is the one stored
            // with month 12, are selected.
            params2.put("taskMonth", (taskHalfY - 1) * 6);
            params2.put("checkPeriod", 2);
            params2.put("createOrgan", user.getOrgan());
            list = this.pPlanTaskService.findDataList(hql2.toString(), params2);
            if (list != null && list.size() > 0) {
                for (PYearPlanTask model : list) {
                    taskPlanIds.add(model.getPlanTaskId());
                }
                list = null;
            }
            //季度计划；
            Map<String, Object> params3 = new HashMap<String, Object>();
            StringBuilder hql3 = new StringBuilder(jpasql);
            hql3.append("AND p.taskYear = :taskYear AND p.taskMonth > :taskMonth AND p.checkPeriod = :checkPeriod");
            hql3.append(createOrgan);
            params3.put("taskYear", taskY);
            // The quarter is the month divided by 3, rounded up: in August 8%3 is 2, giving 8/3+1
            // = 3, so quarter tasks (code 3) with month greater than 6 (months 9 and 12) are
            // selected; in June 6%3 is 0 and the quarter is 2.
            params3.put("taskMonth", (taskQuarter - 1) * 3);
            params3.put("checkPeriod", 3);
            params3.put("createOrgan", user.getOrgan());
            list = this.pPlanTaskService.findDataList(hql3.toString(), params3);
            if (list != null && list.size() > 0) {
                for (PYearPlanTask model : list) {
                    taskPlanIds.add(model.getPlanTaskId());
                }
                list = null;
            }
            //月计划；
            Map<String, Object> params4 = new HashMap<String, Object>();
            StringBuilder hql4 = new StringBuilder(jpasql);
            hql4.append("AND p.taskYear = :taskYear AND p.taskMonth > :taskMonth AND p.checkPeriod = :checkPeriod");
            hql4.append(createOrgan);
            params4.put("taskYear", taskY);
            // Monthly tasks (code 4) from the current month on are selected, since their month
            // must exceed taskM-1.
            params4.put("taskMonth", taskM - 1);
            params4.put("checkPeriod", 4);
            params4.put("createOrgan", user.getOrgan());
            list = this.pPlanTaskService.findDataList(hql4.toString(), params4);
            if (list != null && list.size() > 0) {
                for (PYearPlanTask model : list) {
                    taskPlanIds.add(model.getPlanTaskId());
                }
                list = null;
            }
            //周计划；
            Map<String, Object> params5 = new HashMap<String, Object>();
            StringBuilder hql5 = new StringBuilder(jpasql);
            hql5.append("AND p.taskYear = :taskYear AND p.week > :week AND p.checkPeriod = :checkPeriod");
            hql5.append(createOrgan);
            params5.put("taskYear", taskY);
            // Weekly tasks (code 5) are selected when their stored week is at least taskWeek.
            params5.put("week", taskWeek - 1);
            params5.put("checkPeriod", 5);
            params5.put("createOrgan", user.getOrgan());
            list = this.pPlanTaskService.findDataList(hql5.toString(), params5);
            if (list != null && list.size() > 0) {
                for (PYearPlanTask model : list) {
                    taskPlanIds.add(model.getPlanTaskId());
                }
                list = null;
            }
            //日计划；
            Map<String, Object> params6 = new HashMap<String, Object>();
            StringBuilder hql6 = new StringBuilder(jpasql);
            // Day tasks (code 6) are matched by the year of their start date, because their
            // taskYear can be the next year when the week's Saturday falls in January; the
            // condition day greater than taskDay-1 leaves past days in place.
            hql6.append("AND year(p.checkDateStart) = :taskYear AND p.day > :day AND p.checkPeriod = :checkPeriod");
            hql6.append(createOrgan);
            params6.put("taskYear", taskY);
            params6.put("day", taskDay - 1);
            params6.put("checkPeriod", 6);
            params6.put("createOrgan", user.getOrgan());
            list = this.pPlanTaskService.findDataList(hql6.toString(), params6);
            if (list != null && list.size() > 0) {
                for (PYearPlanTask model : list) {
                    taskPlanIds.add(model.getPlanTaskId());
                }
                list = null;
            }
            // All six selections are deleted before the new tasks are built, so the regenerated
            // rows cannot be caught by this batch.
            this.pPlanTaskService.deleteBatchIdList(taskPlanIds);

            //根据年度计划生成任务；
            List<PYearPlan> plans = this.yearPlanList(year, user);
            // Only a null plan list is logged; an empty list reaches saveBatch with no tasks.
            if (plans != null) {
                List<PYearPlanTask> beanList = new ArrayList<PYearPlanTask>();

                // Each plan becomes a template task carrying the plan's check fields, creator and
                // organ; the period blocks then copy it once per slot with
                // BeanUtils.copyProperties.
                for (PYearPlan yPlan : plans) {
                    PYearPlanTask task = new PYearPlanTask();
                    task.setCreatePerson(user);
                    task.setCreateOrgan(user.getOrgan());
                    task.setCheckPeriod(yPlan.getCheckPeriod());
                    task.setCheckProjectName(yPlan.getCheckProjectName());
                    task.setCheckRuleName(yPlan.getCheckRuleName());
                    task.setCheckSql(yPlan.getCheckSql());
                    task.setCheckValueCategory(yPlan.getCheckValueCategory());
                    task.setCheckValue(yPlan.getCheckValue());
                    task.setRemark(yPlan.getRemark());
                    // taskYear starts as the plan's year, and every date helper below reads it
                    // from the template or from its copies.
                    task.setTaskYear(yPlan.getPlayYear());

                    //获取周期；
                    for (DictionaryOption option : optionList) {
                        // The plan's period must equal a dictionary option value, and the option
                        // text (year, half year, quarter, month, week, day) then selects one of
                        // the blocks below; a plan matching no option produces no tasks, and a
                        // plan with a null period throws here.
                        if (task.getCheckPeriod().equals(option.getOptionValue())) {
                            //年；
                            if ("年".equals(option.getOptionText())) {
                                // Runs exactly once with m = 12, giving one task that spans the
                                // whole year.
                                for (int m = 12; m <= 12; m += 12) {
                                    PYearPlanTask task1 = new PYearPlanTask();
                                    BeanUtils.copyProperties(task1, task);
                                    task1.setTaskMonth(12);
                                    task1.setWeek(calculateWeek(task1));
                                    //年内第多少天；
                                    task1.setDay(calculateMaxDayOfYear(task1));
                                    // Month index m-12 = 0 gives January 1 at 00:00:00, and index
                                    // m-1 = 11 gives December 31 at 23:59:59; the day field above
                                    // holds the number of days in the year, 365 or 366.
                                    task1.setCheckDateStart(calculateDate(task1.getTaskYear(), m - 12, "start"));
                                    task1.setCheckDateStop(calculateDate(task1.getTaskYear(), m - 1, "end"));
                                    beanList.add(task1);
                                }
                            }
                            //半年；
                            if ("半年".equals(option.getOptionText())) {
                                // Starts at the current half: in August taskHalfY is 2, so only m
                                // = 12 is built, running from July 1 (index m-6 = 6) to December
                                // 31 (index 11).
                                for (int m = taskHalfY * 6; m <= 12; m += 6) {
                                    PYearPlanTask task1 = new PYearPlanTask();
                                    BeanUtils.copyProperties(task1, task);
                                    task1.setTaskMonth(m);
                                    task1.setWeek(calculateWeek(task1));
                                    //年内第多少天；
                                    task1.setDay(calculateDayOfYear(task1));
                                    task1.setCheckDateStart(calculateDate(task1.getTaskYear(), m - 6, "start"));
                                    task1.setCheckDateStop(calculateDate(task1.getTaskYear(), m - 1, "end"));
                                    beanList.add(task1);
                                }
                            }
                            //季度；
                            if ("季度".equals(option.getOptionText())) {
                                // Starts at the current quarter's end month: in August that is m =
                                // 9, giving July to September and then October to December.
                                for (int m = taskQuarter * 3; m <= 12; m += 3) {
                                    PYearPlanTask task1 = new PYearPlanTask();
                                    BeanUtils.copyProperties(task1, task);
                                    task1.setTaskMonth(m);
                                    task1.setWeek(calculateWeek(task1));
                                    //年内第多少天；
                                    task1.setDay(calculateDayOfYear(task1));
                                    task1.setCheckDateStart(calculateDate(task1.getTaskYear(), m - 3, "start"));
                                    task1.setCheckDateStop(calculateDate(task1.getTaskYear(), m - 1, "end"));
                                    beanList.add(task1);
                                }
                            }
                            //月；
                            if ("月".equals(option.getOptionText())) {
                                // One task per month from the current month to December, each from
                                // the 1st at 00:00:00 to the last day at 23:59:59, with both
                                // bounds using index m-1.
                                for (int m = taskM; m <= 12; m++) {
                                    PYearPlanTask task1 = new PYearPlanTask();
                                    BeanUtils.copyProperties(task1, task);
                                    task1.setTaskMonth(m);
                                    task1.setWeek(calculateWeek(task1));
                                    //年内第多少天；
                                    task1.setDay(calculateDayOfYear(task1));
                                    task1.setCheckDateStart(calculateDate(task1.getTaskYear(), m - 1, "start"));
                                    task1.setCheckDateStop(calculateDate(task1.getTaskYear(), m - 1, "end"));
                                    beanList.add(task1);
                                }
                            }
                            //周；
                            if ("周".equals(option.getOptionText())) {
                                // Weeks run from the current week number up to the last
                                // Sunday-to-Saturday week that ends inside the plan's year.
                                int maxWeekNum = calculateMaxWeekNum(task);
                                for (int i = taskWeek; i <= maxWeekNum; i++) {
                                    PYearPlanTask task1 = new PYearPlanTask();
                                    BeanUtils.copyProperties(task1, task);
                                    // Week i spans the Sunday from getFirstDayOfWeek to the
                                    // Saturday from getLastDayOfWeek; the task's month and day are
                                    // taken from the Saturday, so a week ending in the next month
                                    // is filed under that month.
                                    Calendar first = getFirstDayOfWeek(task.getTaskYear(), i);
                                    Calendar last = getLastDayOfWeek(task.getTaskYear(), i);
                                    task1.setTaskMonth(last.get(Calendar.MONTH) + 1);
                                    task1.setWeek(i);
                                    task1.setDay(last.get(Calendar.DAY_OF_YEAR));
                                    task1.setCheckDateStart(calculateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH), "start"));
                                    task1.setCheckDateStop(calculateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH), "end"));
                                    beanList.add(task1);
                                }
                            }
                            //日；
                            if ("日".equals(option.getOptionText())) {
                                // Days run from today's day of year to the last day (365 or 366)
                                // of the plan's year; only Monday to Friday is kept at the end.
                                int dayNumOfYear = calculateDayNumOfYear(task);
                                for (int i = taskDay; i <= dayNumOfYear; i++) {
                                    PYearPlanTask task1 = new PYearPlanTask();
                                    BeanUtils.copyProperties(task1, task);
                                    // Example: i = 60 in a non-leap year is March 1, since January
                                    // and February together hold 59 days.
                                    Calendar c2 = calculateDateOfYear(i, task1);
                                    int taskDayOfWeek = c2.get(Calendar.DAY_OF_WEEK);
                                    task1.setCheckDateStart(calculateDate(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH), "start"));
                                    task1.setCheckDateStop(calculateDate(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH), "end"));
                                    //日计划，需要特殊处理，因为，会有跨年计划的存在；
                                    Calendar c3 = (Calendar) c2.clone();
                                    //调整到本周六，对年份和月份的多少天进行处理；
                                    c3.add(Calendar.DATE, 7 - taskDayOfWeek);
                                    // c3 was moved forward 7 - dayOfWeek days to the Saturday of
                                    // the same Sunday-first week, which is 5 days for a Monday
                                    // (2). Year and month come from that Saturday, so a Monday
                                    // December 29 whose Saturday is January 3 is filed under
                                    // January of the next year while its start and stop stay on
                                    // December 29.
                                    task1.setTaskYear(c3.get(Calendar.YEAR));
                                    task1.setTaskMonth(c3.get(Calendar.MONTH) + 1);
                                    // The week number comes from the day itself through
                                    // WEEK_OF_YEAR, which follows the default locale's week rules,
                                    // while the day field keeps the loop index.
                                    task1.setWeek(c2.get(Calendar.WEEK_OF_YEAR));
                                    task1.setDay(i);
                                    //不是周六、周日；
                                    if (taskDayOfWeek != Calendar.SATURDAY && taskDayOfWeek != Calendar.SUNDAY) {
                                        // Saturday and Sunday tasks are built but not added, so
                                        // weekends get no day task.
                                        beanList.add(task1);
                                    }
                                }
                            }
                        }
                    }

                }
                // All tasks for all plans are stored in one batch after every loop has finished.
                this.pPlanTaskService.saveBatch(beanList);
            }
            else {
                // Reached only when yearPlanList returns null.
                LOGGER.error("计划管理子系统：未设置单位" + user.getOrgan().getOrganName() + year + "年的计划");
            }
        }
        else {
            //根据年度计划生成任务；
            List<PYearPlan> plans = this.yearPlanList(year, user);
            // Full-year generation uses the same blocks as above, but each period starts at its
            // first slot instead of the current one, and nothing is deleted on this path unless
            // the year is after the current one.
            if (plans != null) {
                List<PYearPlanTask> beanList = new ArrayList<PYearPlanTask>();

                for (PYearPlan yPlan : plans) {
                    PYearPlanTask task = new PYearPlanTask();
                    task.setCreatePerson(user);
                    task.setCreateOrgan(user.getOrgan());
                    task.setCheckPeriod(yPlan.getCheckPeriod());
                    task.setCheckProjectName(yPlan.getCheckProjectName());
                    task.setCheckRuleName(yPlan.getCheckRuleName());
                    task.setCheckSql(yPlan.getCheckSql());
                    task.setCheckValueCategory(yPlan.getCheckValueCategory());
                    task.setCheckValue(yPlan.getCheckValue());
                    task.setRemark(yPlan.getRemark());
                    task.setTaskYear(yPlan.getPlayYear());

                    //获取周期；
                    for (DictionaryOption option : optionList) {
                        if (task.getCheckPeriod().equals(option.getOptionValue())) {
                            //年；
                            if ("年".equals(option.getOptionText())) {
                                for (int m = 12; m <= 12; m += 12) {
                                    PYearPlanTask task1 = new PYearPlanTask();
                                    BeanUtils.copyProperties(task1, task);
                                    task1.setTaskMonth(12);
                                    task1.setWeek(calculateWeek(task1));
                                    //年内第多少天；
                                    task1.setDay(calculateMaxDayOfYear(task1));
                                    task1.setCheckDateStart(calculateDate(task1.getTaskYear(), m - 12, "start"));
                                    task1.setCheckDateStop(calculateDate(task1.getTaskYear(), m - 1, "end"));
                                    beanList.add(task1);
                                }
                            }
                            //半年；
                            if ("半年".equals(option.getOptionText())) {
                                // Two half-year tasks: m = 6 for January to June, and m = 12 for
                                // July to December.
                                for (int m = 6; m <= 12; m += 6) {
                                    PYearPlanTask task1 = new PYearPlanTask();
                                    BeanUtils.copyProperties(task1, task);
                                    task1.setTaskMonth(m);
                                    task1.setWeek(calculateWeek(task1));
                                    //年内第多少天；
                                    task1.setDay(calculateDayOfYear(task1));
                                    task1.setCheckDateStart(calculateDate(task1.getTaskYear(), m - 6, "start"));
                                    task1.setCheckDateStop(calculateDate(task1.getTaskYear(), m - 1, "end"));
                                    beanList.add(task1);
                                }
                            }
                            //季度；
                            if ("季度".equals(option.getOptionText())) {
                                // Four quarter tasks, ending in months 3, 6, 9 and 12.
                                for (int m = 3; m <= 12; m += 3) {
                                    PYearPlanTask task1 = new PYearPlanTask();
                                    BeanUtils.copyProperties(task1, task);
                                    task1.setTaskMonth(m);
                                    task1.setWeek(calculateWeek(task1));
                                    //年内第多少天；
                                    task1.setDay(calculateDayOfYear(task1));
                                    task1.setCheckDateStart(calculateDate(task1.getTaskYear(), m - 3, "start"));
                                    task1.setCheckDateStop(calculateDate(task1.getTaskYear(), m - 1, "end"));
                                    beanList.add(task1);
                                }
                            }
                            //月；
                            if ("月".equals(option.getOptionText())) {
                                // Twelve monthly tasks, each from the first to the last day of its
                                // month.
                                for (int m = 1; m <= 12; m++) {
                                    PYearPlanTask task1 = new PYearPlanTask();
                                    BeanUtils.copyProperties(task1, task);
                                    task1.setTaskMonth(m);
                                    task1.setWeek(calculateWeek(task1));
                                    //年内第多少天；
                                    task1.setDay(calculateDayOfYear(task1));
                                    task1.setCheckDateStart(calculateDate(task1.getTaskYear(), m - 1, "start"));
                                    task1.setCheckDateStop(calculateDate(task1.getTaskYear(), m - 1, "end"));
                                    beanList.add(task1);
                                }
                            }
                            //周；
                            if ("周".equals(option.getOptionText())) {
                                int maxWeekNum = calculateMaxWeekNum(task);
                                // Weeks start at 1, whose Sunday can lie in the previous year when
                                // January 1 is not a Sunday.
                                for (int i = 1; i <= maxWeekNum; i++) {
                                    PYearPlanTask task1 = new PYearPlanTask();
                                    BeanUtils.copyProperties(task1, task);
                                    Calendar first = getFirstDayOfWeek(task.getTaskYear(), i);
                                    Calendar last = getLastDayOfWeek(task.getTaskYear(), i);
                                    task1.setTaskMonth(last.get(Calendar.MONTH) + 1);
                                    task1.setWeek(i);
                                    task1.setDay(last.get(Calendar.DAY_OF_YEAR));
                                    task1.setCheckDateStart(calculateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH), "start"));
                                    task1.setCheckDateStop(calculateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH), "end"));
                                    beanList.add(task1);
                                }
                            }
                            //日；
                            if ("日".equals(option.getOptionText())) {
                                int dayNumOfYear = calculateDayNumOfYear(task);
                                // Every day of the plan's year is visited, and weekend days are
                                // dropped below.
                                for (int i = 1; i <= dayNumOfYear; i++) {
                                    PYearPlanTask task1 = new PYearPlanTask();
                                    BeanUtils.copyProperties(task1, task);
                                    Calendar c2 = calculateDateOfYear(i, task1);
                                    int taskDayOfWeek = c2.get(Calendar.DAY_OF_WEEK);
                                    //日计划，需要特殊处理，因为，会有跨年计划的存在；
                                    Calendar c3 = (Calendar) c2.clone();
                                    // c3 still equals c2 at this point, so start and stop are the
                                    // day itself; it is moved to the Saturday only afterwards.
                                    task1.setCheckDateStart(calculateDate(c3.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH), "start"));
                                    task1.setCheckDateStop(calculateDate(c3.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH), "end"));
                                    //调整到本周六，对年份和月份的多少天进行处理；
                                    c3.add(Calendar.DATE, 7 - taskDayOfWeek);
                                    // Same Saturday rule as in the partial branch: the year and
                                    // month come from the week's Saturday, not from the day
                                    // itself.
                                    task1.setTaskYear(c3.get(Calendar.YEAR));
                                    task1.setTaskMonth(c3.get(Calendar.MONTH) + 1);
                                    task1.setWeek(c2.get(Calendar.WEEK_OF_YEAR));
                                    task1.setDay(i);
                                    //不是周六、周日；
                                    if (taskDayOfWeek != Calendar.SATURDAY && taskDayOfWeek != Calendar.SUNDAY) {
                                        beanList.add(task1);
                                    }
                                }
                            }
                        }

                    }

                }
                // One batch save for all generated tasks.
                this.pPlanTaskService.saveBatch(beanList);
            }
            else {
                LOGGER.error("计划管理子系统：未设置单位" + user.getOrgan().getOrganName() + year + "年的计划");
            }
        }
        // Returns true in both branches, including when no plans were found.
        return true;
    }

    /**
     * Linear search by id; a null list or a null id returns false.
     */
    private boolean containsPlan(List<PYearPlan> plans, String planId) {
        if (plans == null || planId == null) {
            return false;
        }
        for (PYearPlan plan : plans) {
            if (planId.equals(plan.getYearPlayId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns midnight of day i of the task's year, with January 1 counted as day 1; values past
     * the year's length roll into the next year through add.
     */
    private Calendar calculateDateOfYear(int i, PYearPlanTask task) {
        Calendar c = Calendar.getInstance();
        c.clear();
        //对参数进行设置
        c.set(Calendar.YEAR, task.getTaskYear());
        //1月；
        c.set(Calendar.MONTH, 0);
        //1号
        c.set(Calendar.DATE, 1);
        c.add(Calendar.DATE, i - 1);
        return c;
    }

    /**
     * Number of days in the task's year: 366 in a leap year, otherwise 365.
     */
    private int calculateDayNumOfYear(PYearPlanTask task) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, task.getTaskYear());
        return c.getActualMaximum(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns the week number of the last Sunday-to-Saturday week that ends within the year, read
     * from that week's Friday.
     */
    private Integer calculateMaxWeekNum(PYearPlanTask task) {
        Calendar c = Calendar.getInstance();
        c.clear();
        //对参数进行设置
        c.set(Calendar.YEAR, task.getTaskYear());
        //12月；
        c.set(Calendar.MONTH, 11);
        //31号
        int maxDay = c.getActualMaximum(Calendar.DATE);
        c.set(Calendar.DATE, maxDay);
        //回退到最后一个在本年结束的周的周五；
        c.add(Calendar.DATE, -(c.get(Calendar.DAY_OF_WEEK) % 7 + 1));
        // Example: a December 31 on Saturday (7) steps back 7%7+1 = 1 day to Friday the 30th; on
        // Friday (6) it steps back 7 days to Friday the 24th, because that week ends on January 1;
        // on Sunday (1) it steps back 2 days. WEEK_OF_YEAR then follows the default locale's
        // rules.
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Setting the month does not change the result, because getActualMaximum of DAY_OF_YEAR gives
     * the number of days in the year, so yearly tasks store 365 or 366.
     */
    private int calculateMaxDayOfYear(PYearPlanTask task) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, task.getTaskYear());
        c.set(Calendar.MONTH, task.getTaskMonth() - 1);
        return c.getActualMaximum(Calendar.DAY_OF_YEAR);
    }

    /**
     * Day of year of the last day of the task's month; for example, month 3 in a non-leap year
     * gives 31 + 28 + 31 = 90.
     */
    private int calculateDayOfYear(PYearPlanTask task) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, task.getTaskYear());
        c.set(Calendar.MONTH, task.getTaskMonth() - 1);
        //日期设置为当月最后一天；
        int maxDay = c.getActualMaximum(Calendar.DATE);
        c.set(Calendar.DATE, maxDay);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 计算任务月份最后一天回退到上周六后所在的年内周数；
     * @param task
     * @return
     */
    private int calculateWeek(PYearPlanTask task) {
        Calendar c = Calendar.getInstance();
        c.clear();
        //对参数进行设置
        c.set(Calendar.YEAR, task.getTaskYear());
        c.set(Calendar.MONTH, task.getTaskMonth() - 1);
        //日期设置为当月最后一天；
        int maxDay = c.getActualMaximum(Calendar.DATE);
        c.set(Calendar.DATE, maxDay);
        // Steps back by the day-of-week number: a month ending on Wednesday (4) moves 4 days back
        // to the previous Saturday, and a month ending on Saturday (7) moves back a full week.
        c.add(Calendar.DATE, -(c.get(Calendar.DAY_OF_WEEK)));
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 按flag返回指定年、月第一天的开始时刻（start）或最后一天的结束时刻（end）；
     * @param year
     * @param month
     * @param flag
     * @return
     */
    private Date calculateDate(int year, int month, String flag) {
        // Month is zero-based as in Calendar. clear() also zeroes milliseconds, so start is
        // exactly midnight of the 1st and end is 23:59:59.000 of the last day; any other flag
        // returns null.
        Calendar c = Calendar.getInstance();
        c.clear();

        if ("start".equals(flag)) {
            c.set(year, month, 1, 0, 0, 0);
            return c.getTime();
        }
        else if ("end".equals(flag)) {
            //对参数进行设置
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            //日期设置为当月最后一天；
            int maxDay = c.getActualMaximum(Calendar.DATE);
            // The month length is read after the year and month are set, so February gives 28 or
            // 29 days as the year requires.
            c.set(year, month, maxDay, 23, 59, 59);
            return c.getTime();
        }
        return null;
    }

    /**
     * 按flag返回指定日期的开始时刻（start）或结束时刻（end）；
     * @param year
     * @param month
     * @param day
     * @param flag
     * @return
     */
    private Date calculateDate(int year, int month, int day, String flag) {
        // Day-level counterpart of the method above; callers pass Calendar.MONTH values straight
        // through, so month is zero-based, and any flag other than start or end returns null.
        Calendar c = Calendar.getInstance();
        c.clear();
        if ("start".equals(flag)) {
            c.set(year, month, day, 0, 0, 0);
            return c.getTime();
        }
        else if ("end".equals(flag)) {
            //对参数进行设置
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month - 1);
            // This call sets year, month and day together, so the stop is the given day at
            // 23:59:59.
            c.set(year, month, day, 23, 59, 59);
            return c.getTime();
        }
        return null;
    }

    /**
     * Returns the Sunday that starts week weekIndex, where week 1 is the Sunday-to-Saturday week
     * containing January 1.
     */
    public Calendar getFirstDayOfWeek(int year, int weekIndex) {
        Calendar c = Calendar.getInstance();
        c.clear();
        //对参数进行设置
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DATE, 1);
        // Subtracting DAY_OF_WEEK lands on the Saturday before that week: a January 1 on Wednesday
        // (4) goes back to December 28 of the previous year, so week 1 then starts on December 29.
        c.add(Calendar.DATE, -c.get(Calendar.DAY_OF_WEEK));
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Adding (weekIndex-1)*7+1 days moves from that Saturday to the Sunday of the requested
        // week; for week 3 that is 15 days on.
        c.add(Calendar.DATE, (weekIndex - 1) * 7 + 1);
        return c;
    }

    /**
     * Returns the Saturday that ends week weekIndex, using the same anchor Saturday as
     * getFirstDayOfWeek.
     */
    public Calendar getLastDayOfWeek(int year, int weekIndex) {
        Calendar c = Calendar.getInstance();
        c.clear();
        //对参数进行设置
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DATE, 1);
        c.add(Calendar.DATE, -c.get(Calendar.DAY_OF_WEEK));
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // weekIndex*7 days after the anchor is that week's Saturday, six days after the Sunday
        // that getFirstDayOfWeek returns for the same index.
        c.add(Calendar.DATE, (weekIndex) * 7);
        return c;
    }

    public PPlanTaskService getpPlanTaskService() {
        return pPlanTaskService;
    }

    public void setpPlanTaskService(PPlanTaskService pPlanTaskService) {
        this.pPlanTaskService = pPlanTaskService;
    }
}
