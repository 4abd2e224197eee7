/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.elritra.xuexiapp.event.learn;

public class ClassJoinEvent {//加入班级成功通知
}
