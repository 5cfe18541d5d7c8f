package com.velroto.wms.util.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据表注解
 *
 * 用Target注解指明注解的目标位置(这里是修饰在类上，也可以指定修饰方法，或者是字段上，可以有多个)
 * 用Retention指定生命周期，这里是运行时有效
 */
@Target(ElementType.TYPE)  //修饰可以在类上的注解
@Retention(RetentionPolicy.RUNTIME)//注解的生命周期
public @interface TableName {
    /**
     * 获取数据表名
     *
     * @return 数据表名
     */
    public String name();
}
