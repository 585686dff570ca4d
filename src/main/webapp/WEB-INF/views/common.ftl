<#-- shared by the views: check period texts from the dictionary (the one an export hands over in
     resultData, else the action's), action messages, the pager -->
<#assign periods = ((resultData.dictionary)!dictionary).getOptionList("bmp", "check_period")>
<#function periodText value=0>
  <#list periods as o><#if o.optionValue == value><#return o.optionText></#if></#list>
  <#return "">
</#function>
<#macro messages><#list actionMessages as m><p class="message">${m}</p></#list></#macro>
<#macro pager page action>
  <p>共 ${page.totalRows} 条，第 ${page.page}/${page.totalPages} 页
  <#if page.page gt 1><a href="${action}&${page.tableId}_p=${page.page - 1}">上一页</a></#if>
  <#if page.page lt page.totalPages><a href="${action}&${page.tableId}_p=${page.page + 1}">下一页</a></#if></p>
</#macro>
<#macro taskTable tasks>
<table border="1">
  <tr><th>检查项目</th><th>检查规则</th><th>检查周期</th><th>检查起始日期</th><th>检查结束日期</th><th>比较</th><th>检查值</th></tr>
  <#list tasks as t>
  <tr><td>${t.checkProjectName!}</td><td>${t.checkRuleName!}</td><td>${periodText(t.checkPeriod)}</td>
    <td>${(t.checkDateStart?string("yyyy-MM-dd"))!}</td><td>${(t.checkDateStop?string("yyyy-MM-dd"))!}</td>
    <td>${t.checkValueCategory!}</td><td>${t.checkValue!}</td></tr>
  </#list>
</table>
</#macro>
