/*
 * Lists known network and server error cases, each pairing a numeric code with a user-facing
 * message, and maps a code back to its constant.
 */
package com.norvario.network.exception;

public enum NetError {

    OUT_OF_SERVICE(99, "网络开小差啦，等会再试试呗！"),
    SERVICE_EXCEPTION(10500, "网络开小差啦，等会再试试呗！"),
    NoneContent(200, "返回内容为空"),
    UNKNOWN_ERROR(-1, "网络开小差啦，等会再试试呗！"),
    CONNECT_FAIL_ERROR(-2, "网络开小差啦，等会再试试呗！"),
    NET_NOT_AVAILABLE(-3, "网络信号失连啦！去设置网络权限"),
    RefreshTokenError(10207, "登录已失效，请重新登录");


    public int errorCode;
    public String errorInfo;

    NetError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /**
     * Linear search over values in declaration order, returning the first match; an unmatched code
     * such as 404 falls back to UNKNOWN_ERROR with code -1.
     */
    public static  NetError getNetErrorByCode(int errorCode){
        for(NetError netError:NetError.values()){
            if(errorCode == netError.errorCode){
                return netError;
            }
        }
        return NetError.UNKNOWN_ERROR;
    }
}
