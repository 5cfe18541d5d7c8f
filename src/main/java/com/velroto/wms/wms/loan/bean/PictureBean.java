/*
 * Serializable record for one picture. It tracks where the picture comes from, its upload state,
 * its category and position, and both its local and returned paths. The integer codes follow the
 * field docs.
 */
package com.velroto.wms.wms.loan.bean;

import java.io.Serializable;

/**
 * 上传图片实体（本地路径、服务器返回路径、上传状态）
 */
public class PictureBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 0：服务器图片  1：本地图片 */
	private int http_image;
	/** 上传状态  0：已上传  1：上传失败  2：等待上传 */
	private int state;
	/** 所属资料类型（LoanApplicationBean的itemType） */
	private int type;
	/** 在所属资料类型中的位置 */
	private int position;
	/** 图片路径（本地路径或服务器地址） */
	private String url_path;
	/** 上传成功后服务器返回的路径 */
	private String return_path;

	/**
	 * Integer fields start at 0 and strings at null. A new bean therefore reads as a server image
	 * in the uploaded state until it is set otherwise.
	 */
	public PictureBean() {
	}

	public int getHttp_image() {
		return http_image;
	}

	public void setHttp_image(int http_image) {
		this.http_image = http_image;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getUrl_path() {
		return url_path;
	}

	public void setUrl_path(String url_path) {
		this.url_path = url_path;
	}

	public String getReturn_path() {
		return return_path;
	}

	public void setReturn_path(String return_path) {
		this.return_path = return_path;
	}
}
