package com.dalvelia.yearplan;

import com.dalvelia.platform.base.action.PlatformAction;
import com.dalvelia.platform.permission.user.domain.User;
import com.opensymphony.xwork2.ActionContext;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;

import javax.servlet.ServletException;
import javax.sql.DataSource;

import org.apache.struts2.junit.StrutsSpringTestCase;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Runs actions through the real struts.xml, Spring context and views against the test database,
 * with a seed user of organ1 signed in; every test starts with the subsystem's tables empty.
 */
public abstract class YearplanTestCase extends StrutsSpringTestCase {

	protected JdbcTemplate jdbc;

	protected User user;

	@Override
	protected void initServletMockObjects() {
		super.initServletMockObjects();
		// Views are served from src/main/webapp on disk, so the tests render the real JSP pages.
		servletContext = new MockServletContext("file:" + new File("src/main/webapp").getAbsolutePath(), resourceLoader);
		// Rebuilt so that it uses the servlet context replaced above.
		pageContext = new MockPageContext(servletContext, request, response);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		jdbc = new JdbcTemplate(applicationContext.getBean(DataSource.class));
		// The tables are cleared at the start of each test, so rows left by an earlier test or a
		// failed run do not change the counts.
		for (String table : new String[] { "p_check_project", "p_check_rule", "p_plan", "p_year_plan",
				"p_year_plan_task", "p_plan_task_response" }) {
			jdbc.update("DELETE FROM " + table);
		}
		// The login must exist in the test database. An unknown login leaves user null and no user
		// in the session.
		user = signIn("zhangsan");
	}

	protected User signIn(String login) {
		// The session is closed when the method ends, so the stored user is detached whenever
		// actions later read it.
		try (Session session = bean(SessionFactory.class).openSession()) {
			User u = session.createQuery("from User u where u.loginName = :login", User.class)
					.setParameter("login", login).uniqueResult();
			request.getSession().setAttribute(PlatformAction.CURRENT_USER, u);
			return u;
		}
	}

	protected <T> T bean(Class<T> type) {
		return applicationContext.getBean(type);
	}

	/**
	 * Runs one request: uri with name/value pairs as its parameters; returns the rendered page, or
	 * for a redirect the address it leads to.
	 */
	protected String run(String uri, String... params) throws Exception {
		// Parameters and attributes are cleared, but the session is kept, so the signed-in user
		// carries over from one run to the next.
		request.removeAllParameters();
		request.clearAttributes();
		// A fresh response, so output or a redirect from the previous request is not read.
		response = new MockHttpServletResponse();
		// Arguments come as name/value pairs. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		// the previous request's value stack, left on this thread, would be copied into this one
		if (ActionContext.getContext() != null) {
			ActionContext.getContext().withValueStack(null);
		}
		try {
			return executeAction(uri);
		} catch (ServletException e) {
			// A ServletException is taken as a redirect result only when the response has recorded
			// a redirect. Any other is rethrown.
			if (response.getRedirectedUrl() == null) {
				throw e;
			}
			return response.getRedirectedUrl();
		}
	}

	/** The first year from the given one whose 31 December is a Saturday. */
	protected int yearEndingOnSaturday(int from) {
		// Returns from itself when its 31 December is already a Saturday.
		while (LocalDate.of(from, 12, 31).getDayOfWeek() != DayOfWeek.SATURDAY) {
			from++;
		}
		return from;
	}

	protected String insertProject(String name, int status) {
		// The id is returned so the test can address the row. Rows are written straight through
		// JDBC, not through Hibernate.
		String id = "p" + System.nanoTime();
		jdbc.update("INSERT INTO p_check_project (check_project_id, check_project_name, status) VALUES (?, ?, ?)", id, name, status);
		return id;
	}

	protected String insertRule(String projectId, String name, String sql, int status) {
		String id = "r" + System.nanoTime();
		jdbc.update("INSERT INTO p_check_rule (check_rule_id, check_project_id, check_rule_name, check_sql, status) VALUES (?, ?, ?, ?, ?)",
				id, projectId, name, sql, status);
		return id;
	}
}
