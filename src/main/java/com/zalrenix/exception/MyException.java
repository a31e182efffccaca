package com.zalrenix.exception;

/**
 * 带错误码的业务异常
 */
public class MyException extends Exception {
	private static final long serialVersionUID = 1L;

	/**错误码*/
	private String code;

	public MyException(String code, String message) {
		super(message);
		this.code = code;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
}
