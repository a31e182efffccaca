/*
 * Carries paging state (page size, current page, total count) together with result rows held as
 * maps. getInstance builds it from a string map keyed "pagesize", "page" and "size", falling back
 * to PageConfig defaults or zero when an entry is missing or empty. buildProtocol writes the same
 * three keys back out into a Protocol, alongside the rows as a table.
 */
package com.zalrenix.page;

import com.zalrenix.exception.MyException;
import com.zalrenix.sca.service.Protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitPage{
	/**每页数量*/
	private long pageSize;
	
	/**当前页*/
	private long currPage;
	
	/**总数量*/
	private long totalCount;
	
	/**查询结果*/
	private List<Map<String, Object>> listResult = new ArrayList<Map<String, Object>>();

	/**
	 * @return the pageSize
	 */
	public long getPageSize() {
		return pageSize;
	}

	/**
	 * @param pageSize the pageSize to set
	 */
	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @return the currPage
	 */
	public long getCurrPage() {
		return currPage;
	}

	/**
	 * @param currPage the currPage to set
	 */
	public void setCurrPage(long currPage) {
		this.currPage = currPage;
	}

	/**
	 * @return the totalCount
	 */
	public long getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount the totalCount to set
	 */
	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * @return the listResult
	 */
	public List<Map<String, Object>> getListResult() {
		return listResult;
	}

	/**
	 * @param listResult the listResult to set
	 */
	public void setListResult(List<Map<String, Object>> listResult) {
		this.listResult = listResult;
	}
	
	public static SplitPage getInstance(Map<String, String> dataMap) throws Exception {
		// A null or empty map is rejected with code "1201" instead of being filled entirely with
		// defaults.
		if(dataMap == null || dataMap.isEmpty()){
			throw new MyException("1201","无效分页信息");
		}
		SplitPage splitPage = new SplitPage();
		// Values are taken as parsed, so pagesize "20", page "3" and no size give 20, 3 and 0;
		// non-numeric text makes Long.parseLong throw.
		if(dataMap.get("pagesize") != null && !"".equals(dataMap.get("pagesize"))){
			splitPage.setPageSize(Long.parseLong(dataMap.get("pagesize")));
		}else{
			splitPage.setPageSize(PageConfig.DEFAULT_PAGE_SIZE);
		}
		
		if(dataMap.get("page") != null && !"".equals(dataMap.get("page"))){
			splitPage.setCurrPage(Long.parseLong(dataMap.get("page")));
		}else{
			splitPage.setCurrPage(PageConfig.DEFAULT_CURR_PAGE);
		}
		
		if(dataMap.get("size") != null && !"".equals(dataMap.get("size"))){
			splitPage.setTotalCount(Long.parseLong(dataMap.get("size")));
		}else{
			// Total count has no configured default, so a missing or empty "size" leaves it zero.
			splitPage.setTotalCount(0);
		}
		
		return splitPage;
	}
	
	public void buildProtocol(Protocol protocol) throws Exception{
		Map<String,String> datamap = new HashMap<String,String>();
		
		// Longs become decimal strings, the form getInstance parses, so this map reads back to the
		// same three numbers.
		datamap.put("page", currPage + "");
		datamap.put("pagesize", pageSize + "");
		datamap.put("size", totalCount + "");
		
		protocol.putData("splitPage", datamap);
		// Rows go out as a table under a key separate from the "splitPage" data map.
		protocol.putTable("spliteList",listResult);
		
	}
}
