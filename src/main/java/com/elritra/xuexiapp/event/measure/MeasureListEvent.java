/*
 * An empty class with no fields; only its type carries meaning.
 */
package com.elritra.xuexiapp.event.measure;

public class MeasureListEvent {//Measure的列表页点击事件
}
