<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>检查项目</title></head><body>
<h2>检查项目管理</h2>
<iframe src="p_list.action" width="100%" height="600" frameborder="0"></iframe>
</body></html>
