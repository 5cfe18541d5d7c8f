/*
 * Runtime-retained field annotation that carries an int id, which code can read from a field by
 * reflection.
 */
package com.velroto.wms.util.bindview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 修饰字段的注解
 * 用于控件的注解
 * 在应用中，我们要获取注解中的资源id，首先得到目标类，找到其中的类字段，然后查找字段的注解，最后获取注解响应的值就可以了
 */
@Target(ElementType.FIELD)  //修饰字段的注解
@Retention(RetentionPolicy.RUNTIME) //运行时生效
public @interface BindView {
    int id();
}
