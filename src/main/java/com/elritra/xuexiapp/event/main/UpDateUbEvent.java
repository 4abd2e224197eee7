package com.elritra.xuexiapp.event.main;

/**
 * 金币更新
 */
public class UpDateUbEvent {
}
