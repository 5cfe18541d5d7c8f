package com.velroto.wms.wms.loan.handPassword;

public class Constants {

	public final static int POINT_STATE_NORMAL = 0; // 点初始化 正常状态
	public final static int POINT_STATE_WRONG = 2; // 点状态 错误状态
	public final static int POINT_STATE_SELECTED = 1;// 选中状态

}
