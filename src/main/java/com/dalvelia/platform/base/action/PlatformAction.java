/*
 * Base class for Struts actions whose helpers read the servlet request from ServletActionContext,
 * so they work only while a request is handled on the current thread. The signed-in user is read
 * from the session under CURRENT_USER. resultData holds a value for result views.
 * redirectActionResult stores a target and returns the REDIRECT_ACTION result name, and the result
 * configured under that name reads the target back through getRedirectAction.
 */
package com.dalvelia.platform.base.action;

import com.dalvelia.platform.dictionary.context.DictionaryContext;
import com.dalvelia.platform.dictionary.service.DictionaryService;
import com.dalvelia.platform.permission.user.domain.User;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

/**
 * 平台 Action 基类：请求、会话中的当前用户、JSON 与导出结果数据、重定向结果
 */
public class PlatformAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	/** 登录后当前用户在 HTTP 会话中的键 */
	public static final String CURRENT_USER = "currentUser";

	/** redirectActionResult 返回的结果名，struts.xml 将其重定向到 redirectAction */
	public static final String REDIRECT_ACTION = "redirectAction";

	private Object resultData;

	private String redirectAction;

	public HttpServletRequest getRequest() {
		return ServletActionContext.getRequest();
	}

	public void putToRequest(String key, Object value) {
		getRequest().setAttribute(key, value);
	}

	public User getCurrentUser() {
		// Returns null when no one has signed in. The no-argument getSession creates a session if
		// none exists yet.
		return (User) getRequest().getSession().getAttribute(CURRENT_USER);
	}

	public List<String> getIds() {
		String[] ids = getRequest().getParameterValues("ids");
		// A missing ids parameter gives an empty ArrayList. Otherwise Arrays.asList returns a
		// fixed-size list, so callers must not add to it or remove from it.
		return ids == null ? new ArrayList<String>() : Arrays.asList(ids);
	}

	public String redirectActionResult(String action) {
		this.redirectAction = action;
		return REDIRECT_ACTION;
	}

	public String getRedirectAction() {
		return redirectAction;
	}

	/** 字典服务，供页面显示字典文字（如检查周期） */
	public DictionaryService getDictionary() {
		return DictionaryContext.getInstance().getDictionaryService();
	}

	public Object getResultData() {
		return resultData;
	}

	public void setResultData(Object resultData) {
		this.resultData = resultData;
	}
}
