<html><head><meta charset="UTF-8"><title>计划完成情况</title></head><body>
<h3>${year!}年${month}月第${week}周各日计划完成情况</h3>
<p><a href="listWeek.action?year=${year!}&month=${month}">返回各周</a> <a href="listDetail.action?type=5&year=${year!}&month=${month}&week=${week}">本周明细</a></p>
<table border="1">
  <tr><th>日期</th><th>星期</th><th>结果</th><th>已完成</th><th>未完成</th></tr>
  <#list planTaskDtosList as d>
  <tr><td>${d.date?string("yyyy-MM-dd")}</td><td>${d.weekText!}</td><td>${d.scheduleText!}</td>
    <td><#list d.planTasks as t>${t.checkProjectName!}【${t.checkRuleName!}】 </#list></td>
    <td><#list d.unfinishedPlanTasks as t>${t.checkProjectName!}【${t.checkRuleName!}】 </#list></td></tr>
  </#list>
  <#list planTaskResponses![] as r>
  <tr><td>${(r.endDate?string("yyyy-MM-dd"))!}</td><td>${r.weekText!}</td><td>${r.scheduleText!}</td>
    <td>${r.checkProjectNames!}</td><td>${r.unCheckProjectNames!}</td></tr>
  </#list>
</table>
</body></html>
