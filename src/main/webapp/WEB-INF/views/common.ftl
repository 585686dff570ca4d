<#-- shared by the views: check period texts from the dictionary (the one an export hands over in
     resultData, else the action's), a plan's period and comparison selects, action messages, the pager -->
<#assign periods = ((resultData.dictionary)!dictionary).getOptionList("bmp", "check_period")>
<#function periodText value=0>
  <#list periods as o><#if o.optionValue == value><#return o.optionText></#if></#list>
  <#return "">
</#function>
<#macro choices name period category>
  <td><select name="${name}.checkPeriod"><#list periods as o><option value="${o.optionValue}" <#if period == o.optionValue>selected</#if>>${o.optionText}</option></#list></select></td>
  <td><select name="${name}.checkValueCategory"><#list tagMap?keys as k><option value="${k}" <#if category == k>selected</#if>>${tagMap[k]}</option></#list></select></td>
</#macro>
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
