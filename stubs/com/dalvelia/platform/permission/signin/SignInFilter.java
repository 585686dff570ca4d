package com.dalvelia.platform.permission.signin;

import com.dalvelia.platform.base.action.PlatformAction;
import com.dalvelia.platform.permission.user.domain.User;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * STAND-IN for the platform's sign-in service, which is not part of this subsystem.
 * A request carrying login=<login name> loads that user from sys_user and keeps it in the HTTP
 * session, where PlatformAction.getCurrentUser() reads it. No password is checked. Without a
 * signed-in user and without login, the request is answered 401 with a line saying how to sign in.
 */
public class SignInFilter implements Filter {

	private SessionFactory sessionFactory;

	@Override
	public void init(FilterConfig filterConfig) {
		sessionFactory = WebApplicationContextUtils
				.getRequiredWebApplicationContext(filterConfig.getServletContext()).getBean(SessionFactory.class);
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		String login = request.getParameter("login");
		if (login != null) {
			User user;
			try (Session session = sessionFactory.openSession()) {
				user = session.createQuery("from User u where u.loginName = :login", User.class)
						.setParameter("login", login).uniqueResult();
			}
			if (user != null) {
				request.getSession().setAttribute(PlatformAction.CURRENT_USER, user);
			}
		}
		if (request.getSession(false) == null
				|| request.getSession(false).getAttribute(PlatformAction.CURRENT_USER) == null) {
			HttpServletResponse response = (HttpServletResponse) res;
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().println("Not signed in: add ?login=<login name> of a user in sys_user to the address (e.g. ?login=zhangsan).");
			return;
		}
		chain.doFilter(req, res);
	}

	@Override
	public void destroy() {
	}
}
