/*
 * Method annotation carrying a required string tag, readable at runtime.
 */
package com.lantelix.commonlibrary.net.retrofit.rx.databus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so reflection on methods can read the tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface RegisterRxBus {
    String value();//订阅注册的tag
}
