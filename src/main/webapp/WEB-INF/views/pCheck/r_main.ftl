<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>检查标准</title></head><body>
<h2>检查标准管理</h2>
<a href="p_detail.action">返回检查项目</a>
<iframe src="r_list.action?checkProject.checkProjectId=${(checkProject.checkProjectId)!}" width="100%" height="600" frameborder="0"></iframe>
</body></html>
