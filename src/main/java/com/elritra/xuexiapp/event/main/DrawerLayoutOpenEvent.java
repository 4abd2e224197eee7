/*
 * Carries an int openType that is meant to equal one of the OPEN_ constants, 0 through 3; the
 * constructor and setter accept any int without checking that range.
 */
package com.elritra.xuexiapp.event.main;

//开放侧滑
public class DrawerLayoutOpenEvent {

    //打开类型
    public static final int OPEN_DRAWER = 0;
    public static final int OPEN_LEARN = 1;//课堂内容
    public static final int OPEN_SETING = 2;//设置
    public static final int OPEN_CHANGEPSW = 3;//修改密码
    private int openType;

    public DrawerLayoutOpenEvent(int openType) {
        this.openType = openType;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
