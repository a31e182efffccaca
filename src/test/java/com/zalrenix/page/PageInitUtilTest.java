package com.zalrenix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class PageInitUtilTest {
	private final PageInitUtil util = new PageInitUtil();
	private final HttpServletRequest request = mock(HttpServletRequest.class);

	private void parameter(String name, String... values) {
		when(request.getParameterValues(name)).thenReturn(values);
		when(request.getParameter(name)).thenReturn(values[0]);
	}

	@Test
	public void requestMapJoinsValuesAndReadsPaging() throws Exception {
		when(request.getParameterNames()).thenReturn(Collections.enumeration(Arrays.asList("a", "page", "pagesize")));
		parameter("a", "x", "y");
		parameter("page", "3");
		parameter("pagesize", "5");
		Map<String, Map<String, String>> map = util.initRequest(request, true);
		assertEquals("x^_^y", map.get("pageRequest").get("a"));
		assertEquals("3", map.get("pageRequest").get("page"));
		assertEquals("3", map.get("splitPage").get("page"));
		assertEquals("5", map.get("splitPage").get("pagesize"));
	}

	@Test
	public void sessionAndCookieMaps() throws Exception {
		HttpSession session = mock(HttpSession.class);
		when(request.getSession()).thenReturn(session);
		when(session.getAttributeNames()).thenReturn(Collections.enumeration(Arrays.asList("n", "none")));
		when(session.getAttribute("n")).thenReturn(7);
		Map<String, String> sessionMap = util.initSession(request).get("pageSession");
		assertEquals("7", sessionMap.get("n"));
		assertEquals("null", sessionMap.get("none"));

		assertTrue(util.initCookie(request).get("pageCookie").isEmpty());
		when(request.getCookies()).thenReturn(new Cookie[] { new Cookie("c", "1"), new Cookie("c", "2") });
		assertEquals(Collections.singletonMap("c", "2"), util.initCookie(request).get("pageCookie"));
	}

	@Test
	public void pageRules() throws Exception {
		assertEquals(1, util.getCurrPage(request));
		when(request.getParameter("page")).thenReturn("-2");
		assertEquals(1, util.getCurrPage(request));
		when(request.getAttribute("page")).thenReturn("4");
		assertEquals(4, util.getCurrPage(request));
		when(request.getParameter("size")).thenReturn("-1");
		assertEquals(0, util.getTotalCount(request));

		when(request.getParameterNames()).thenReturn(Collections.<String>emptyEnumeration());
		when(request.getParameter("pagesize")).thenReturn("abc");
		assertEquals("10", util.initRequest(request, true).get("splitPage").get("pagesize"));
	}
}
