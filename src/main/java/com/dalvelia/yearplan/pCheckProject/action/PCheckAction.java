/*
 * Serves two related sets of list, add, edit and delete screens: check projects through the p_
 * methods, and the check rules of one project through the r_ methods. Request values are bound
 * into checkProject, checkRule and the ids from getIds. Each method calls one or both services and
 * returns the view name to render. Deletion never removes rows; it sets status 0, which the
 * service list queries leave out. needReload turns true only after a successful add or edit.
 */
package com.dalvelia.yearplan.pCheckProject.action;

import com.dalvelia.common.bean.BeanUtils;
import com.dalvelia.common.bean.rule.CopyRuleEnum;
import com.dalvelia.platform.base.action.PlatformAction;
import com.dalvelia.yearplan.pCheckProject.service.PCheckProjectService;
import com.dalvelia.yearplan.pCheckProject.service.PCheckRuleService;
import com.dalvelia.yearplan.pCheckProject.vo.PCheckProject;
import com.dalvelia.yearplan.pCheckRule.vo.PCheckRule;

import ec.common.PageSortModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCheckAction extends PlatformAction {

    private static final long serialVersionUID = 1L;

    private Boolean needReload = false; // 是否重新加载父页面，为真的时候，加载
    private PCheckProjectService checkProjectService;
    private PCheckRuleService checkRuleService;
    private PCheckProject checkProject;
    private PCheckRule checkRule;

    /**
     * 检查项目
     * 
     * @return
     */
    public String p_list() {
        PageSortModel pageSortModel = new PageSortModel(getRequest(), "checkProjects");
        Map<String, Object> condition = new HashMap();
        // When checkProject was bound from the search form it supplies the name filter, and the
        // service puts that filter's parameter into condition.
        putToRequest("checkProjects",
                checkProjectService.getPageList(pageSortModel, checkProject, condition, getCurrentUser()));
        return "list";
    }

    public String p_add() {
        return "add";
    }

    public String p_adding() {
        try {
            // Any exception from save becomes a failure message, so needReload stays false and the
            // "adding" view still renders.
            checkProjectService.save(checkProject);
            needReload = true;
            addActionMessage("新增成功。");
        } catch (Exception e) {
            addActionMessage("新增失败。");
        }
        return "adding";
    }

    public String p_edit() {
        // Needs checkProject bound with at least its id; the bound object is then replaced by the
        // stored one, so the edit view sees the current values.
        checkProject = checkProjectService.get(checkProject.getCheckProjectId());
        return "edit";
    }

    public String p_editing() {
        try {
            PCheckProject entity = checkProjectService.get(checkProject.getCheckProjectId());
            // Copies the submitted checkProject onto the freshly loaded entity under the
            // ignoreCaseNull rule, and the loaded entity, not the form object, is what gets
            // updated.
            BeanUtils.copyProperties(entity, checkProject, CopyRuleEnum.ignoreCaseNull);
            checkProjectService.update(entity);
            needReload = true;
            addActionMessage("编辑成功。");
        } catch (Exception e) {
            addActionMessage("编辑失败。");
        }
        return "editing";
    }

    public String p_delete() {
        try {
            List<PCheckProject> entitys = checkProjectService.get(getIds());
            // Soft delete: status 0 hides each selected project from getPageList, which keeps only
            // status != 0.
            for (int i = 0; i < entitys.size(); i++) {
                entitys.get(i).setStatus(0);
            }
            checkProjectService.updateBatch(entitys);
            addActionMessage("删除成功。");
        } catch (Exception e) {
            addActionMessage("删除失败。");
        }
        return "list_action";
    }

    public String p_status() {
        try {
            List<PCheckProject> entitys = checkProjectService.get(getIds());
            for (int i = 0; i < entitys.size(); i++) {
                PCheckProject e = entitys.get(i);
                // Toggles enabled and disabled: 1 becomes 2 and 2 becomes 1, and any other status
                // such as 0 is left alone. Example: statuses [1, 2, 0] become [2, 1, 0].
                if (e.getStatus() == 1) {
                    e.setStatus(2);
                } else if (e.getStatus() == 2) {
                    e.setStatus(1);
                }
            }
            checkProjectService.updateBatch(entitys);
            addActionMessage("启用/禁用成功。");
        } catch (Exception e) {
            addActionMessage("启用/禁用失败。");
        }
        return "list_action";
    }

    public String p_detail() {
        return "main";
    }

    /**
     * 检查标准
     * 
     * @return
     */
    public String r_list() {
        // Reloads the parent project from its bound id and sets it as the rule filter, so only
        // that project's rules are listed. An empty PCheckRule is created when no search fields
        // were bound, so the filter can still be set.
        checkProject = checkProjectService.get(checkProject.getCheckProjectId());
        if (checkRule == null) {
            checkRule = new PCheckRule();
        }
        checkRule.setBmPCheckProject(checkProject);
        PageSortModel pageSortModel = new PageSortModel(getRequest(), "checkRules");
        Map<String, Object> condition = new HashMap();
        putToRequest("checkRules",
                checkRuleService.getPageList(pageSortModel, checkRule, condition, getCurrentUser()));
        return "list";
    }

    public String r_add() {
        // Loads the parent project from its bound id for the add view.
        checkProject = checkProjectService.get(checkProject.getCheckProjectId());
        return "add";
    }

    public String r_adding() {
        try {
            // The new rule is tied to the stored project and is always saved with status 1, the
            // only status the rule list shows.
            checkProject = checkProjectService.get(checkProject.getCheckProjectId());
            checkRule.setBmPCheckProject(checkProject);
            checkRule.setStatus(1);
            checkRuleService.save(checkRule);
            needReload = true;
            addActionMessage("新增成功。");
        } catch (Exception e) {
            addActionMessage("新增失败。");
        }
        return "adding";
    }

    public String r_edit() {
        checkProject = checkProjectService.get(checkProject.getCheckProjectId());
        checkRule = checkRuleService.get(checkRule.getCheckRuleId());
        return "edit";
    }

    public String r_editing() {
        try {
            PCheckRule entity = checkRuleService.get(checkRule.getCheckRuleId());
            BeanUtils.copyProperties(entity, checkRule, CopyRuleEnum.ignoreCaseNull);
            // Status is forced back to 1 after the copy, so a status bound from the form never
            // reaches the stored rule.
            entity.setStatus(1);
            checkRuleService.update(entity);
            needReload = true;
            addActionMessage("编辑成功。");
        } catch (Exception e) {
            addActionMessage("编辑失败。");
        }
        return "editing";
    }

    public String r_delete() {
        try {
            List<PCheckRule> entitys = checkRuleService.get(getIds());
            for (int i = 0; i < entitys.size(); i++) {
                PCheckRule e = entitys.get(i);
                // Soft delete, as for projects. checkProject ends up as the project of the last
                // rule in the list, and stays as bound when no rules are found.
                e.setStatus(0);
                this.checkProject = e.getBmPCheckProject();
            }
            checkRuleService.updateBatch(entitys);
            addActionMessage("删除成功。");
        } catch (Exception e) {
            addActionMessage("删除失败。");
        }
        return "list_action";
    }

    public String r_detail() {
        return "main";
    }

    public Boolean getNeedReload() {
        return needReload;
    }

    public void setNeedReload(Boolean needReload) {
        this.needReload = needReload;
    }

    public PCheckProjectService getCheckProjectService() {
        return checkProjectService;
    }

    public void setCheckProjectService(PCheckProjectService checkProjectService) {
        this.checkProjectService = checkProjectService;
    }

    public PCheckRuleService getCheckRuleService() {
        return checkRuleService;
    }

    public void setCheckRuleService(PCheckRuleService checkRuleService) {
        this.checkRuleService = checkRuleService;
    }

    public PCheckProject getCheckProject() {
        return checkProject;
    }

    public void setCheckProject(PCheckProject checkProject) {
        this.checkProject = checkProject;
    }

    public PCheckRule getCheckRule() {
        return checkRule;
    }

    public void setCheckRule(PCheckRule checkRule) {
        this.checkRule = checkRule;
    }

}
