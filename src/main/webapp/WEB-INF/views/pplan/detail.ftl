<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>单位年度计划</title></head><body>
<p>年度：<#list yearList as y><a href="detail.action?year=${y}"><#if y == year><b>${y}</b><#else>${y}</#if></a> </#list></p>
<h3>${organName} ${year}年度计划</h3>
<p><a href="edit.action?year=${year}">编辑</a> <a href="export.action?year=${year}">导出</a></p>
<table border="1">
  <tr><th>检查项目</th><th>检查规则</th><th>检查周期</th><th>比较</th><th>检查值</th><th>起始日期</th><th>结束日期</th><th>使用</th></tr>
  <#list checkProjectList as p><#list p.checkRules as r><#assign plan = planMap[r.checkRuleId]!>
  <tr><td>${p.checkProjectName!}</td><td>${r.checkRuleName!}</td>
    <#if plan?has_content>
    <td>${periodText(plan.checkPeriod)}</td><td>${tagMap[plan.checkValueCategory!""]!}</td><td>${plan.checkValue!}</td>
    <td>${(plan.startDate?string("yyyy-MM-dd"))!}</td><td>${(plan.endDate?string("yyyy-MM-dd"))!}</td><td><#if (plan.status!0) == 1>是<#else>否</#if></td>
    <#else><td colspan="6">未计划</td></#if></tr>
  </#list></#list>
</table>
</body></html>
