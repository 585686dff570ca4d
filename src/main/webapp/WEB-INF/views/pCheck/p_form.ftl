<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>检查项目</title></head><body>
<#assign editing = (checkProject.checkProjectId)??>
<h3><#if editing>编辑<#else>新增</#if>检查项目</h3>
<form action="<#if editing>p_editing<#else>p_adding</#if>.action" method="post">
  <#if editing><input type="hidden" name="checkProject.checkProjectId" value="${checkProject.checkProjectId}"></#if>
  项目名称 <input name="checkProject.checkProjectName" value="${(checkProject.checkProjectName)!}"><br>
  状态 <select name="checkProject.status">
    <option value="1" <#if ((checkProject.status)!1) == 1>selected</#if>>启用</option>
    <option value="2" <#if ((checkProject.status)!1) == 2>selected</#if>>禁用</option>
  </select><br>
  <button>保存</button>
</form>
</body></html>
