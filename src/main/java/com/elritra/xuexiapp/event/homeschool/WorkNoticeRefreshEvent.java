/*
 * Empty class with no fields; receivers only test its type.
 */
package com.elritra.xuexiapp.event.homeschool;

public class WorkNoticeRefreshEvent {
}
