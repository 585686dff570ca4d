<html><head><meta charset="UTF-8"><title>选择检查规则</title></head><body>
<h3>检查项目</h3>
<ul>
<#list PCheckProjectList as p>
  <li><a href="selectRule.action?pCheckProject.checkProjectId=${p.checkProjectId}">${p.checkProjectName!}</a></li>
</#list>
</ul>
</body></html>
