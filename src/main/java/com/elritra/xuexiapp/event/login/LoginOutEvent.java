/*
 * Empty class with no fields or methods; its type is the signal.
 */
package com.elritra.xuexiapp.event.login;

public class LoginOutEvent {
}
