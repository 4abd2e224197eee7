/*
 * Empty type with no fields or methods; its class is its meaning.
 */
package com.elritra.xuexiapp.event.homeschool;

public class DoHomeWorkSelectPhotoEvent {//作业提交页面调起相机相册
}
