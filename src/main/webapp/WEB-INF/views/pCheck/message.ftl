<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>检查项目</title></head><body>
<@messages/>
<#if needReload>
<#if (checkRule.checkRuleId)?? || (checkRule.checkRuleName)??>
<a id="reload" href="r_list.action?checkProject.checkProjectId=${(checkProject.checkProjectId)!}">返回检查标准列表</a>
<#else>
<a id="reload" href="p_list.action">返回检查项目列表</a>
</#if>
<script>location.href = document.getElementById("reload").href;</script>
</#if>
</body></html>
