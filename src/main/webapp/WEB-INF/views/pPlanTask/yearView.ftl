<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>年度计划任务</title></head><body>
<p><a href="list.action">年任务</a> <a href="list.action?typeView=1">月任务</a> <a href="list.action?typeView=2">周任务</a> <a href="list.action?typeView=3">日任务</a></p>
<p>年度：<#list yearList as y><a href="list.action?currentYear=${y}">${y}</a> </#list></p>
<h3>${currentYear}年度计划任务</h3>
<p><a href="exportTask.action?currentYear=${currentYear}">导出任务书</a></p>
<p>月任务：<#list 1..12 as m><a href="monthTask.action?currentYear=${currentYear}&month=${m}">${m}月</a> </#list></p>
<@taskTable tasks=taskYearList/>
</body></html>
