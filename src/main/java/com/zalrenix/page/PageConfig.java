/*
 * Holds the string keys and default numbers used for paging and request context. The paging keys
 * name the outer maps, and the request parameters or attributes that the page utility reads. The
 * defaults fill in when those values are absent or invalid.
 */
package com.zalrenix.page;

public final class PageConfig {
	public final static String COMMON_MESSAGE = "commonMessage";
	public final static String PAGE_REQUEST = "pageRequest";
	public final static String PAGE_LIST = "spliteList";
	public final static String PAGE_SPLIT = "splitPage";
	public final static String PAGE_SESSION = "pageSession";
	public final static String PAGE_COOKIE = "pageCookie";
	/**
	 * The values of CURR_PAGE, TOTAL_COUNT and PAGE_SIZE match the literal names that PageInitUtil
	 * looks up, so a change here must be made there as well.
	 */
	public final static String CURR_PAGE = "page";
	public final static String TOTAL_COUNT = "size";
	public final static String PAGE_SIZE = "pagesize";
	public final static long DEFAULT_PAGE_SIZE = 10;
	public final static long DEFAULT_CURR_PAGE = 1;
	public final static String REQUEST_IP = "requesIp";
	public final static String REQUEST_MAC = "requesMac";
	public final static String REQUEST_CHANNEL = "requesChannel";
	public final static String REQUEST_TIME = "requestTime";
	public final static String HOST_IP = "hostIp";
	public final static String HOST_PORT = "hostPort";
	public final static String INNER_SERIAL_NUM = "innerSerialNum";
	public final static String CHANNEL_SERIAL_NUM = "channelSerialNum";
	public final static String DEAL_WITH_HOST = "dealWithHost";
	public final static String BUSINESS_PART_NUM = "businessPartNum";
	public final static String BUSINESS_SERIAL_NUM = "businessSerialNum";
	public static final String TRANSACTION_MAP = "transactionMap";
	public static final String TRANSACTION_IS_COMMIT = "isCommit";
	public static final String TRANSACTION_THREED_ID = "tid";
	
}
