<#include "/WEB-INF/views/common.ftl">
<#assign data = resultData>
<#macro rows tasks><#list tasks as t>
  <tr><td>${t.checkProjectName!}</td><td>${t.checkRuleName!}</td><td>${periodText(t.checkPeriod)}</td>
    <td>${(t.checkDateStart?string("yyyy-MM-dd"))!}</td><td>${(t.checkDateStop?string("yyyy-MM-dd"))!}</td><td>${t.checkValueCategory!}${t.checkValue!}</td></tr>
</#list></#macro>
<html><head><meta charset="UTF-8"></head><body>
<table border="1">
  <tr><th colspan="6">${data.title!}</th></tr>
  <tr><th>检查项目</th><th>检查规则</th><th>检查周期</th><th>检查起始日期</th><th>检查结束日期</th><th>检查值</th></tr>
  <tr><th colspan="6">已完成</th></tr>
  <@rows tasks=data.pYearPlanTasksWang/>
  <tr><th colspan="6">未完成</th></tr>
  <@rows tasks=data.pYearPlanTasks/>
</table>
</body></html>
