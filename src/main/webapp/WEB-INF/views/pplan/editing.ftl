<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>单位年度计划</title></head><body>
<@messages/>
<a href="detail.action?year=${year!}">返回年度计划</a>
</body></html>
