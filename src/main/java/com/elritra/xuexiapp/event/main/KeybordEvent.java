/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.elritra.xuexiapp.event.main;

public class KeybordEvent {
    //键盘状态改变
}
