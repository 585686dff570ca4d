<#include "/WEB-INF/views/common.ftl">
<html><head><meta charset="UTF-8"><title>选择检查规则</title></head><body>
<h3>${pCheckProject.checkProjectName!} 的检查规则</h3>
<table border="1">
  <tr><th>检查规则</th><th>备注</th><th></th></tr>
  <#list PCheckRuleList as r>
  <tr><td>${r.checkRuleName!}</td><td>${r.remark!}</td>
    <td><button type="button" data-id="${r.checkRuleId}" data-project="${pCheckProject.checkProjectName!}" data-rule="${r.checkRuleName!}"
      onclick="window.opener.addRule(this.dataset.id, this.dataset.project, this.dataset.rule)">选择</button></td></tr>
  </#list>
</table>
<@pager page=pCheckRuleList_page action="selectRule.action?pCheckProject.checkProjectId=${pCheckProject.checkProjectId}"/>
<a href="selectRuleMain.action">返回检查项目</a>
</body></html>
