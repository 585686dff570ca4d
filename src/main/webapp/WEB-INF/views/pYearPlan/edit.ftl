<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>年度计划</title></head><body>
<h3>${organName} ${year}年度计划编辑</h3>
<form action="editing.action" method="post">
<input type="hidden" name="year" value="${year}">
<table border="1" id="plans">
  <tr><th>检查项目</th><th>检查规则</th><th>检查周期</th><th>比较</th><th>检查值</th><th></th></tr>
  <#list yearPlayList as plan><#assign f = "pyearPlanList[${plan?index}]">
  <tr><td>${plan.checkProjectName!}<input type="hidden" name="${f}.yearPlayId" value="${plan.yearPlayId}"></td><td>${plan.checkRuleName!}</td>
    <@choices name=f period=plan.checkPeriod!0 category=plan.checkValueCategory!""/>
    <td><input name="${f}.checkValue" value="${plan.checkValue!}" size="5"></td>
    <td><button type="button" onclick="this.parentNode.parentNode.remove()">删除</button></td></tr>
  </#list>
  <tr id="template" style="display:none"><td class="project"><input type="hidden" name="pyearPlanList[N].ruleId" disabled></td><td class="rule"></td>
    <@choices name="pyearPlanList[N]" period=0 category=""/>
    <td><input name="pyearPlanList[N].checkValue" size="5" disabled></td>
    <td><button type="button" onclick="this.parentNode.parentNode.remove()">删除</button></td></tr>
</table>
<button type="button" onclick="window.open('selectRuleMain.action', 'selectRule', 'width=700,height=500')">添加检查规则</button>
<button>保存</button>
</form>
<script>
var next = ${yearPlayList?size};
// called by the rule picker: adds a new plan row for the chosen rule
function addRule(ruleId, projectName, ruleName) {
  var row = document.getElementById("template").cloneNode(true);
  row.removeAttribute("id");
  row.style.display = "";
  row.innerHTML = row.innerHTML.replace(/pyearPlanList\[N\]/g, "pyearPlanList[" + (next++) + "]");
  row.querySelectorAll("[disabled]").forEach(function (e) { e.disabled = false; });
  row.querySelector(".project").insertAdjacentText("afterbegin", projectName);
  row.querySelector(".rule").textContent = ruleName;
  row.querySelector("input[type=hidden]").value = ruleId;
  document.getElementById("plans").appendChild(row);
}
document.querySelectorAll("#template select").forEach(function (e) { e.disabled = true; });
</script>
</body></html>
