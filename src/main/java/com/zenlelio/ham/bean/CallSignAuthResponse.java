package com.zenlelio.ham.bean;

/**
 * 呼号认证查询(CGI!findVhamid.action)的返回, 由 Gson 解析: result 为 "1" 表示呼号已认证.
 */
public class CallSignAuthResponse {
    private String result;
    private String msg;

    public boolean isSuccess() {
        return "1".equals(result);
    }
}
