<html><head><meta charset="UTF-8"><title>计划完成情况</title></head><body>
<h3>${year!}年${month}月各周计划完成情况</h3>
<p><a href="listMoth.action?year=${year!}">返回各月</a> <a href="listDetail.action?type=4&year=${year!}&month=${month}">本月明细</a></p>
<table border="1">
  <tr><th>周</th><th>起止日期</th><th>完成进度</th><th>结果</th></tr>
  <#list planTaskDtosList as d>
  <tr><td><a href="listDay.action?year=${year!}&month=${month}&week=${d.week}">第${d.week}周</a></td>
    <td>${d.date?string("yyyy-MM-dd")} ~ ${d.endDate?string("yyyy-MM-dd")}</td>
    <td><div style="background:#4a4;height:12px;width:${d.width}px"></div>${d.schedule}%</td><td></td></tr>
  </#list>
  <#list planTaskResponses![] as r>
  <tr><td><a href="listDay.action?year=${year!}&month=${month}&week=${r.week}">第${r.week}周</a></td>
    <td>${(r.startDate?string("yyyy-MM-dd"))!} ~ ${(r.endDate?string("yyyy-MM-dd"))!}</td>
    <td>${r.schedule!0}%</td><td>${r.scheduleText!}</td></tr>
  </#list>
</table>
</body></html>
