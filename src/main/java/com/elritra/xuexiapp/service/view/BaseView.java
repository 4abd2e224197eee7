/*
 * Typed callback pair a screen implements: a result on success, a message on error.
 */
package com.elritra.xuexiapp.service.view;

public interface BaseView<T> {
    void onSuccess(T t);

    void onError(String msg);
}
