<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>计划完成明细</title></head><body>
<#if yearList??><p>年度：<#list yearList as y><a href="listDetail.action?type=1&year=${y}">${y}</a> </#list></p></#if>
<h3>${year}年计划完成明细</h3>
<p><a href="export.action?type=${type}&year=${year}&month=${month}&week=${week!}">导出</a></p>
<h4>已完成</h4>
<@taskTable tasks=pYearPlanTasksWang/>
<h4>未完成</h4>
<@taskTable tasks=pYearPlanTasks/>
</body></html>
