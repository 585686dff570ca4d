<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>检查标准</title></head><body>
<#assign editing = (checkRule.checkRuleId)??>
<h3>${checkProject.checkProjectName!}：<#if editing>编辑<#else>新增</#if>检查标准</h3>
<form action="<#if editing>r_editing<#else>r_adding</#if>.action" method="post">
  <input type="hidden" name="checkProject.checkProjectId" value="${checkProject.checkProjectId}">
  <#if editing><input type="hidden" name="checkRule.checkRuleId" value="${checkRule.checkRuleId}"></#if>
  规则名称 <input name="checkRule.checkRuleName" value="${(checkRule.checkRuleName)!}"><br>
  检查SQL <textarea name="checkRule.checkSql" rows="4" cols="80">${(checkRule.checkSql)!}</textarea><br>
  备注 <input name="checkRule.remark" value="${(checkRule.remark)!}"><br>
  <button>保存</button>
</form>
</body></html>
