<#include "/WEB-INF/views/common.ftl">
<#assign data = resultData>
<html><head><meta charset="UTF-8"></head><body>
<table border="1">
  <tr><th colspan="5">${data.organName} ${data.year}年度计划</th></tr>
  <tr><th>检查项目</th><th>检查规则</th><th>检查周期</th><th>比较</th><th>检查值</th></tr>
  <#list data.yearPlayList as plan>
  <tr><td>${plan.checkProjectName!}</td><td>${plan.checkRuleName!}</td><td>${periodText(plan.checkPeriod)}</td>
    <td>${plan.checkValueCategory!}</td><td>${plan.checkValue!}</td></tr>
  </#list>
</table>
</body></html>
