/*
 * Drives the /pCheck actions end to end against the test database. It covers project search,
 * paging, status labels and the hiding of deleted rows, adding and editing projects and rules
 * where an edit keeps the fields it does not send, soft delete and status toggling, and the
 * redirect targets after a delete. Each test seeds rows with insertProject or insertRule, runs
 * requests, and checks the page text and the stored rows.
 */
package com.dalvelia.yearplan.pCheckProject;

import com.dalvelia.yearplan.YearplanTestCase;

/**
 * Check projects and their rules through /pCheck.
 */
public class PCheckActionTest extends YearplanTestCase {

	/**
	 * Reads one row's status by id, and queryForObject throws if no row has that id. The table and
	 * column names are pasted into the SQL, so only the fixed names used in these tests are
	 * passed.
	 */
	private int status(String table, String idColumn, String id) {
		return jdbc.queryForObject("SELECT status FROM " + table + " WHERE " + idColumn + " = ?", Integer.class, id);
	}

	public void testListSearchesHidesDeletedAndPages() throws Exception {
		insertProject("消防检查", 1);
		insertProject("消防设备", 2);
		insertProject("消防旧项", 0);
		insertProject("安全检查", 1);
		// The search term is sent with spaces around it, yet both live 消防 projects must match, so
		// the action must trim the term. The deleted project and the non-matching project must not
		// appear.
		String page = run("/pCheck/p_list.action", "checkProject.checkProjectName", " 消防 ");
		assertTrue(page, page.contains("消防检查") && page.contains("消防设备"));
		assertFalse(page.contains("消防旧项") || page.contains("安全检查"));
		// 共 2 条 counts only the two live matches and leaves out the deleted row.
		assertTrue(page, page.contains("启用") && page.contains("禁用") && page.contains("共 2 条"));

		// With no search, three live rows remain. A page size of 2 gives (3 + 1) / 2 = 2 pages,
		// and page 2 holds one row, counted below by its single ids checkbox.
		page = run("/pCheck/p_list.action", "checkProjects_crd", "2", "checkProjects_p", "2");
		assertTrue(page, page.contains("共 3 条，第 2/2 页"));
		assertEquals(1, page.split("name=\"ids\"").length - 1);
	}

	public void testAddProject() throws Exception {
		// The add form posts to p_adding.action.
		assertTrue(run("/pCheck/p_add.action").contains("p_adding.action"));
		String page = run("/pCheck/p_adding.action", "checkProject.checkProjectName", "新项目", "checkProject.status", "2");
		// The success page shows the message and leads back to the list.
		assertTrue(page, page.contains("新增成功。") && page.contains("p_list.action"));
		assertEquals(Integer.valueOf(2), jdbc.queryForObject(
				"SELECT status FROM p_check_project WHERE check_project_name = '新项目'", Integer.class));
	}

	public void testEditKeepsFieldsLeftOut() throws Exception {
		String id = insertProject("旧名称", 2);
		assertTrue(run("/pCheck/p_edit.action", "checkProject.checkProjectId", id).contains("value=\"旧名称\""));
		// Only the name is sent, and the stored status 2 must stay unchanged.
		String page = run("/pCheck/p_editing.action", "checkProject.checkProjectId", id, "checkProject.checkProjectName", "新名称");
		assertTrue(page, page.contains("编辑成功。"));
		assertEquals("新名称", jdbc.queryForObject("SELECT check_project_name FROM p_check_project WHERE check_project_id = ?", String.class, id));
		assertEquals(2, status("p_check_project", "check_project_id", id));
	}

	public void testEditOfUnknownProjectShowsFailure() throws Exception {
		String page = run("/pCheck/p_editing.action", "checkProject.checkProjectId", "missing", "checkProject.checkProjectName", "x");
		assertTrue(page, page.contains("编辑失败。"));
		// A failed edit must not send the browser on through location.href.
		assertFalse(page.contains("location.href"));
	}

	public void testDeleteIsSoftAndReturnsToList() throws Exception {
		String a = insertProject("甲", 1);
		String b = insertProject("乙", 1);
		// The delete ends in a redirect, so run returns the list address.
		assertEquals("/pCheck/p_list.action", run("/pCheck/p_delete.action", "ids", a));
		// A delete is soft: the deleted row's status becomes 0, the other row keeps 1, and the
		// list no longer shows the deleted name.
		assertEquals(0, status("p_check_project", "check_project_id", a));
		assertEquals(1, status("p_check_project", "check_project_id", b));
		assertFalse(run("/pCheck/p_list.action").contains("甲"));
	}

	public void testStatusTogglesEnabledAndDisabledOnly() throws Exception {
		String on = insertProject("启用项", 1);
		String off = insertProject("禁用项", 2);
		String gone = insertProject("已删项", 0);
		// One request with three ids turns 1 into 2 and 2 into 1, and leaves 0 unchanged.
		run("/pCheck/p_status.action", "ids", on, "ids", off, "ids", gone);
		assertEquals(2, status("p_check_project", "check_project_id", on));
		assertEquals(1, status("p_check_project", "check_project_id", off));
		assertEquals(0, status("p_check_project", "check_project_id", gone));
	}

	public void testMainPagesHoldTheLists() throws Exception {
		// Each detail page loads its list, and the rule list carries the project id.
		assertTrue(run("/pCheck/p_detail.action").contains("src=\"p_list.action\""));
		String id = insertProject("甲", 1);
		assertTrue(run("/pCheck/r_detail.action", "checkProject.checkProjectId", id).contains("r_list.action?checkProject.checkProjectId=" + id));
	}

	public void testRuleListShowsOnlyLiveRulesOfTheProject() throws Exception {
		String p = insertProject("消防检查", 1);
		String other = insertProject("安全检查", 1);
		insertRule(p, "灭火器检查", "select 1", 1);
		insertRule(p, "通道检查", "select 1", 1);
		insertRule(p, "灭火器旧规则", "select 1", 0);
		insertRule(other, "灭火器其他", "select 1", 1);
		// Filtering by 灭火器 within project p shows only p's live matching rule, under the project's
		// name.
		String page = run("/pCheck/r_list.action", "checkProject.checkProjectId", p, "checkRule.checkRuleName", "灭火器");
		assertTrue(page, page.contains("消防检查 的检查标准") && page.contains("灭火器检查"));
		assertFalse(page.contains("通道检查") || page.contains("灭火器旧规则") || page.contains("灭火器其他"));
		// Without a name filter, p's two live rules are counted and the status-0 rule is not.
		page = run("/pCheck/r_list.action", "checkProject.checkProjectId", p); assertTrue(page, page.contains("共 2 条"));
	}

	public void testAddRuleUnderProject() throws Exception {
		String p = insertProject("消防检查", 1);
		assertTrue(run("/pCheck/r_add.action", "checkProject.checkProjectId", p).contains("消防检查：新增检查标准"));
		// A rule added under p is stored with status 1 even though no status was sent.
		String page = run("/pCheck/r_adding.action", "checkProject.checkProjectId", p, "checkRule.checkRuleName", "新规则",
				"checkRule.checkSql", "select count(*) from sys_user", "checkRule.remark", "备注");
		assertTrue(page, page.contains("新增成功。") && page.contains("r_list.action?checkProject.checkProjectId=" + p));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject(
				"SELECT status FROM p_check_rule WHERE check_project_id = ? AND check_rule_name = '新规则'", Integer.class, p));
	}

	public void testEditRuleKeepsFieldsLeftOut() throws Exception {
		String p = insertProject("消防检查", 1);
		String r = insertRule(p, "旧规则", "select 1", 1);
		assertTrue(run("/pCheck/r_edit.action", "checkProject.checkProjectId", p, "checkRule.checkRuleId", r).contains("value=\"旧规则\""));
		// Only the name is sent, so the SQL, the project link and the status must stay as
		// inserted.
		String page = run("/pCheck/r_editing.action", "checkProject.checkProjectId", p, "checkRule.checkRuleId", r, "checkRule.checkRuleName", "新规则");
		assertTrue(page, page.contains("编辑成功。"));
		assertEquals("select 1", jdbc.queryForObject("SELECT check_sql FROM p_check_rule WHERE check_rule_id = ?", String.class, r));
		assertEquals(p, jdbc.queryForObject("SELECT check_project_id FROM p_check_rule WHERE check_rule_id = ?", String.class, r));
		assertEquals(1, status("p_check_rule", "check_rule_id", r));
	}

	public void testDeleteRulesReturnsToTheProjectsRules() throws Exception {
		String p = insertProject("消防检查", 1);
		String r1 = insertRule(p, "规则一", "select 1", 1);
		String r2 = insertRule(p, "规则二", "select 1", 1);
		// Deleting a rule redirects to its project's rule list.
		assertEquals("/pCheck/r_list.action?checkProject.checkProjectId=" + p, run("/pCheck/r_delete.action", "ids", r1));
		assertEquals(0, status("p_check_rule", "check_rule_id", r1));
		assertEquals(1, status("p_check_rule", "check_rule_id", r2));
		// the delete form carries the project, so deleting with nothing ticked returns to its rules too
		String form = run("/pCheck/r_list.action", "checkProject.checkProjectId", p).split("r_delete.action")[1];
		assertTrue(form, form.contains("name=\"checkProject.checkProjectId\" value=\"" + p + "\""));
		// With no ids sent, the project id from the form is enough to return to the same rule
		// list.
		assertEquals("/pCheck/r_list.action?checkProject.checkProjectId=" + p, run("/pCheck/r_delete.action", "checkProject.checkProjectId", p));
	}
}
