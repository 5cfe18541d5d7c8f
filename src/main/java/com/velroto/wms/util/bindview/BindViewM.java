/*
 * initBindView reflects over the declared fields of each class in the activity's hierarchy and
 * assigns each annotated field the view found by its id.
 */
package com.velroto.wms.util.bindview;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 控件绑定：把 Activity（含父类）中带 @BindView(id) 的字段赋值为 findViewById(id)
 * 须在 setContentView 之后调用
 */
public class BindViewM {

	/**
	 * 绑定 activity 中所有 @BindView 字段
	 * 
	 * @param activity 已设置布局的页面
	 */
	public static void initBindView(Activity activity) {
		Class<?> clazz = activity.getClass();
		// 只查找应用自己的类，到系统/支持库的父类为止
		while (clazz != null && !clazz.getName().startsWith("android.")) {
			for (Field field : clazz.getDeclaredFields()) {
				BindView bindView = field.getAnnotation(BindView.class);
				if (bindView == null) {
					continue;
				}
				// A missing id yields null, which is assigned as is. A view of the wrong type
				// fails in field.set and is rethrown naming the class and field.
				View view = activity.findViewById(bindView.id());
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException("绑定控件失败：" + clazz.getName() + "." + field.getName(), e);
				} catch (IllegalArgumentException e) {
					throw new RuntimeException("控件类型不符：" + clazz.getName() + "." + field.getName() + " 不能赋值为 "
							+ (view == null ? "null" : view.getClass().getName()), e);
				}
			}
			clazz = clazz.getSuperclass();
		}
	}
}
