/*
 * Response code and message shared by the typed data wrappers that extend it.
 */
package com.elritra.xuexiapp.service.vo.base;

public class BaseVo {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
