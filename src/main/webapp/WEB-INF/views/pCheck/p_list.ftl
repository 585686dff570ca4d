<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>检查项目</title></head><body>
<form action="p_list.action" method="get">
  项目名称 <input name="checkProject.checkProjectName" value="${(checkProject.checkProjectName)!}"> <button>查询</button>
  <a href="p_add.action">新增</a>
</form>
<form method="post">
<table border="1">
  <tr><th></th><th>项目名称</th><th>状态</th><th>操作</th></tr>
  <#list checkProjects as p>
  <tr><td><input type="checkbox" name="ids" value="${p.checkProjectId}"></td><td>${p.checkProjectName!}</td>
    <td><#if p.status == 1>启用<#elseif p.status == 2>禁用</#if></td>
    <td><a href="p_edit.action?checkProject.checkProjectId=${p.checkProjectId}">编辑</a>
      <a href="r_detail.action?checkProject.checkProjectId=${p.checkProjectId}">检查标准</a></td></tr>
  </#list>
</table>
<button formaction="p_delete.action">删除</button> <button formaction="p_status.action">启用/禁用</button>
</form>
<@pager page=checkProjects_page action="p_list.action?checkProject.checkProjectName=${((checkProject.checkProjectName)!)?url}"/>
</body></html>
