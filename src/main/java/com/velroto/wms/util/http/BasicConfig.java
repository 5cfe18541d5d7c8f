/*
 * Holds the server base address. Config() sets SERVER_NAME from the branch chosen by CONFIG_TYPE,
 * then lets a non-null wms.server system property override it. SERVER_NAME stays empty until
 * Config() runs.
 */
package com.velroto.wms.util.http;

/**
 * 请求URL的基础路径配置
 */
public class BasicConfig {
	//config_type为3为生产环境，其他是测试环境
	public static final int CONFIG_TYPE = 3;
	public static final String BUGLY_KEY = "";

	public static String SERVER_NAME = "";
	public static void Config() {

		switch (CONFIG_TYPE) {
        case 0:   //部署到测试环境
			SERVER_NAME = "http://10.10.254.112:8888/MOA/";
			break;
		case 1:   //部署到测试环境
			SERVER_NAME = "http://10.10.254.102:8888/MOA/";
			break;
		case 2:   //部署到阿里云测试环境
			SERVER_NAME = "http://10.10.254.221:8888/MOA/";
			break;
		case 3:   //部署到生产环境
			SERVER_NAME = "https://server.example/MOA/";
			break;
		default:
			break;
		}
		//测试与本机启动时由系统属性wms.server指定服务地址
		if (System.getProperty("wms.server") != null) {
			SERVER_NAME = System.getProperty("wms.server");
		}
	}
}
