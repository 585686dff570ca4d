<html><head><meta charset="UTF-8"><title>计划完成情况</title></head><body>
<p>年度：<#list yearList as y><a href="listMoth.action?year=${y}">${y}</a> </#list></p>
<h3>${year2}年各月计划完成情况</h3>
<p><a href="listDetail.action?type=1&year=${year2}">年度完成明细</a> <a href="export.action?type=1&year=${year2}">导出</a></p>
<table border="1">
  <tr><th>月份</th><th>完成进度</th><th></th></tr>
  <#list planTaskDtos as d>
  <tr><td><a href="listWeek.action?year=${year2}&month=${d.taskMonth}">${d.taskMonth}月</a></td>
    <td><div style="background:#4a4;height:12px;width:${d.width!((d.schedule!0) * 3.8)?int}px"></div>${d.schedule!0}%</td>
    <td><a href="listDetail.action?type=4&year=${year2}&month=${d.taskMonth}">明细</a></td></tr>
  </#list>
</table>
</body></html>
