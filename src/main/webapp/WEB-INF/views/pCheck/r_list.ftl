<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>检查标准</title></head><body>
<h3>${checkProject.checkProjectName!} 的检查标准</h3>
<form action="r_list.action" method="get">
  <input type="hidden" name="checkProject.checkProjectId" value="${checkProject.checkProjectId}">
  规则名称 <input name="checkRule.checkRuleName" value="${(checkRule.checkRuleName)!}"> <button>查询</button>
  <a href="r_add.action?checkProject.checkProjectId=${checkProject.checkProjectId}">新增</a>
</form>
<form method="post" action="r_delete.action">
  <input type="hidden" name="checkProject.checkProjectId" value="${checkProject.checkProjectId}">
<table border="1">
  <tr><th></th><th>规则名称</th><th>检查SQL</th><th>备注</th><th>操作</th></tr>
  <#list checkRules as r>
  <tr><td><input type="checkbox" name="ids" value="${r.checkRuleId}"></td><td>${r.checkRuleName!}</td><td>${r.checkSql!}</td><td>${r.remark!}</td>
    <td><a href="r_edit.action?checkProject.checkProjectId=${checkProject.checkProjectId}&checkRule.checkRuleId=${r.checkRuleId}">编辑</a></td></tr>
  </#list>
</table>
<button>删除</button>
</form>
<@pager page=checkRules_page action="r_list.action?checkProject.checkProjectId=${checkProject.checkProjectId}&checkRule.checkRuleName=${((checkRule.checkRuleName)!)?url}"/>
</body></html>
