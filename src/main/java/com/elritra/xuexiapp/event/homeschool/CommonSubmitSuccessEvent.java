/*
 * An empty class with no state; only its type carries meaning.
 */
package com.elritra.xuexiapp.event.homeschool;

public class CommonSubmitSuccessEvent {//用户提交作业成功
}
