<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>月计划任务</title></head><body>
<h3>${year}年${month}月计划任务</h3>
<p><a href="exportTask.action?typeView=1&year=${year}&month=${month}">导出任务书</a></p>
<@taskTable tasks=taskList/>
</body></html>
