/*
 * Empty class with no state; only its type carries meaning.
 */
package com.elritra.xuexiapp.event.main;

public class UpDateUserInfoEvent {
}
