/*
 * Integer codes compared with the server's data.code and sent as Message.what; several names share
 * values 0 and 1.
 */
package cn.quasavex.zhaideshuang.controller;

public class HttpStatus {
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int STATUS_NO_FEEDBACK = 100;
	public static final int STATUS_CODE_ONE = 1;
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_DEFAULT = 3;
	public static final int STATUS_USER_RESET = 1;
}
