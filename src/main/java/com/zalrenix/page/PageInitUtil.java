/*
 * Copies the servlet request's parameters, session attributes and cookies into string maps, each
 * wrapped in an outer map under one key: pageRequest, pageSession or pageCookie. initRequest can
 * also add a splitPage map holding the current page and page size, which come from the getter
 * methods below. Those getters read a name as a request attribute and as a request parameter,
 * parse it as a long, and substitute defaults from PageConfig.
 */
package com.zalrenix.page;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PageInitUtil
{

public Map<String, Map<String, String>> initRequest(HttpServletRequest request, boolean isSplitPage)
  {
    Map<String, Map<String, String>> commonMap = new HashMap<>();
    Map<String, String> inReMap = new HashMap<>();
     Enumeration<String> enums = request.getParameterNames();

    while (enums.hasMoreElements()) {
      String iter = enums.nextElement();
      String[] va = request.getParameterValues(iter);
      String vaStr = "";
      if (va != null)
      {
        // multiple values are joined with "^_^"
        for (int i = 0; i < va.length; ++i) {
          vaStr = vaStr + va[i] + "^_^";
        }
        // Drops the trailing three-character separator, so values a and b give a^_^b^_^ and then
        // a^_^b.
        vaStr = vaStr.substring(0, vaStr.length() - 3);
      }
      inReMap.put(iter, vaStr);
    }
    // Stored under the same text as PageConfig.PAGE_REQUEST; a parameter whose value array is null
    // maps to an empty string.
    commonMap.put("pageRequest", inReMap);
	if (isSplitPage) {
		Map<String, String> inSpMap = new HashMap<>();
		long currPage = getCurrPage(request);
		long pageSize = PageConfig.DEFAULT_PAGE_SIZE;
		// A non-numeric pagesize makes Long.parseLong throw, and the catch keeps the default of
		// 10, whereas getCurrPage above is called outside this try.
		try {
			pageSize = getPageSize(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		inSpMap.put(PageConfig.CURR_PAGE, currPage + "");
		inSpMap.put(PageConfig.PAGE_SIZE, pageSize + "");
		commonMap.put(PageConfig.PAGE_SPLIT, inSpMap);
	}
    return commonMap;
  }
  /**
   * 读取session值到Map中
   */
public Map<String, Map<String, String>> initSession(HttpServletRequest request)
  {
    Map<String, Map<String, String>> commonMap = new HashMap<>();

    Map<String, String> inSeMap = new HashMap<>();
    // getSession() creates a session if none exists yet, so the call yields a session even when
    // this map ends up empty.
    HttpSession session = request.getSession();
    Enumeration<String> enums = session.getAttributeNames();
    while (enums.hasMoreElements()) {
      String iter = enums.nextElement();
      // Concatenating with an empty string stores each attribute's toString form, or the text null
      // for a null value.
      String sva = "" + session.getAttribute(iter);
      inSeMap.put(iter, sva);
    }

    commonMap.put("pageSession", inSeMap);

    return commonMap;
  }
public Map<String, Map<String, String>> initCookie(HttpServletRequest request)
  {
    Map<String, Map<String, String>> commonMap = new HashMap<>();

    Map<String, String> inCoMap = new HashMap<>();
    Cookie[] cookie = request.getCookies();

    if (cookie != null) {
      for (int i = 0; i < cookie.length; ++i) {
        String cname = cookie[i].getName();
        String cvalue = cookie[i].getValue();
        inCoMap.put(cname, cvalue);
      }
    }

    commonMap.put("pageCookie", inCoMap);

    return commonMap;
  }
  public long getCurrPage(HttpServletRequest request)  {
    long currPage = getLongValue(request, "page");
    // Zero, negative or missing values fall back to page 1.
    if (currPage <= 0L) currPage = PageConfig.DEFAULT_CURR_PAGE;
    return currPage;
  }

  public long getTotalCount(HttpServletRequest request)
  {
    long totalCount = getLongValue(request, "size");
    // Missing or negative counts become 0.
    if (totalCount <= 0L) totalCount = 0L;
    return totalCount;
  }

  public long getPageSize(HttpServletRequest request) throws Exception {
    long longPageSize = PageConfig.DEFAULT_PAGE_SIZE;
    if (request.getAttribute("pagesize") != null)
      longPageSize = Long.parseLong(request.getAttribute("pagesize").toString());

    // Checked after the attribute, so a pagesize parameter overrides a pagesize attribute, the
    // reverse of getLongValue's order.
    if (request.getParameter("pagesize") != null) {
      longPageSize = Long.parseLong(request.getParameter("pagesize"));
    }
    
    return longPageSize;
  }
  // request attribute takes precedence over request parameter; missing value yields 0
  private long getLongValue(HttpServletRequest request, String name)
  {
    String value;
    if (request.getAttribute(name) == null)
      value = "";
    else {
      value = request.getAttribute(name).toString();
    }

    // An attribute whose string form is empty also falls back to the parameter.
    if ("".equals(value)) {
      if (request.getParameter(name) == null)
        value = "";
      else {
        value = request.getParameter(name);
      }
    }

    // A non-numeric value such as abc makes parseLong throw NumberFormatException to the caller.
    return "".equals(value) ? 0L : Long.parseLong(value);
  }
}
