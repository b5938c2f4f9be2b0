package com.mitevel.zds.constant;

/**
 * describe http 请求网络回调的 整理
 */

public class HttpStatusCode {

    /**
     * Zero means success and one means failure, so a plain nonzero check counts both 1 and 2 as
     * not success.
     */
    public static final int HTTP_SUCCESS_CODE = 0;//成功回调
    public static final int HTTP_FAILURE_CODE = 1;//失败回调
    public static final int HTTP_NETWORK_ERROR = -1;//网络链接异常回调

    /**
     * Code 2 is returned by only some server calls and is neither plain success nor plain failure.
     */
    public static final int HTTP_2_CODE = 2;//部分许服务器回调的code

}
