<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>年度计划</title></head><body>
<p>年度：<#list yearList as y><a href="detail.action?year=${y}"><#if y == year><b>${y}</b><#else>${y}</#if></a> </#list></p>
<h3>${organName} ${year}年度计划</h3>
<p><a href="edit.action?year=${year}">编辑</a> <a href="export.action?year=${year}">导出</a></p>
<table border="1">
  <tr><th>检查项目</th><th>检查规则</th><th>检查周期</th><th>比较</th><th>检查值</th></tr>
  <#list yearPlayList as plan>
  <tr><td>${plan.checkProjectName!}</td><td>${plan.checkRuleName!}</td><td>${periodText(plan.checkPeriod)}</td>
    <td>${plan.checkValueCategory!}</td><td>${plan.checkValue!}</td></tr>
  </#list>
</table>
</body></html>
