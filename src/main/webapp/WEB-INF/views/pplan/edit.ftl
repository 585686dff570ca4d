<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>单位年度计划</title></head><body>
<h3>${organName} ${year}年度计划编辑</h3>
<form action="editing.action" method="post">
<input type="hidden" name="year" value="${year}">
<table border="1">
  <tr><th>检查项目</th><th>检查规则</th><th>使用</th><th>检查周期</th><th>比较</th><th>检查值</th><th>起始日期</th><th>结束日期</th></tr>
  <#list checkProjectList as p><#list p.checkRules as r><#assign plan = planMap[r.checkRuleId]!{}><#assign f = "pplanDtoList[${p?index}].pplanList[${r?index}]">
  <tr><td>${p.checkProjectName!}</td><td>${r.checkRuleName!}<input type="hidden" name="${f}.checkRuleId" value="${r.checkRuleId}"></td>
    <td><input type="checkbox" name="${f}.status" value="1" <#if (plan.status!0) == 1>checked</#if>></td>
    <@choices name=f period=plan.checkPeriod!0 category=plan.checkValueCategory!""/>
    <td><input name="${f}.checkValue" value="${plan.checkValue!}" size="5"></td>
    <td><input type="date" name="${f}.startDate" value="${(plan.startDate?string("yyyy-MM-dd"))!}"></td>
    <td><input type="date" name="${f}.endDate" value="${(plan.endDate?string("yyyy-MM-dd"))!}"></td></tr>
  </#list></#list>
</table>
<button>保存</button>
</form>
</body></html>
