/*
 * Holds app-wide constants, plus two mutable static fields, USERTYPE and ID, that stay null and 0
 * until some code assigns them.
 */
package com.elritra.xuexiapp.consts;

public class Constans {
    public static String USERTYPE;//用户类型
    public static int ID;//角色ID

    /**
     * sp文件名
     */
    public static final String SP_ELRITRA = "SP_ELRITRA";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    //请求成功code
    public final static String CODE_SUCCESS = "I021000";
}
