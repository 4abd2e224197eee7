/*
 * An empty class whose type alone carries meaning; it holds no data.
 */
package com.elritra.xuexiapp.event.learn;

public class ClassRefreshEvent {
}
