<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>月计划任务</title></head><body>
<p><a href="list.action">年任务</a> <a href="list.action?typeView=1">月任务</a> <a href="list.action?typeView=2">周任务</a> <a href="list.action?typeView=3">日任务</a></p>
<h3>月计划任务（当前日期：${currentDate?string("yyyy-MM-dd")}）</h3>
<@taskTable tasks=taskMonthList/>
</body></html>
