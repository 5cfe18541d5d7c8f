/*
 * Holds the push-message permission name as a string constant.
 */
package com.velroto.wms;

/**
 * 请勿修改此类的代码
 *
 */
public final class Manifest {

	public static final class permission {

		public static final String JPUSH_MESSAGE = "com.velroto.wms.permission.JPUSH_MESSAGE";
	}
}
