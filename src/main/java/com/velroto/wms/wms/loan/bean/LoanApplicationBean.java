/*
 * Serializable holder for one document category: its name, type number, dictionary id, path list,
 * mark and dictionary code, plus a picture list. Only special_mark and list_picture can change
 * after construction.
 */
package com.velroto.wms.wms.loan.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资料类型实体（一类资料及其图片）
 */
public class LoanApplicationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 资料类型名称 */
	private String itemName;
	/** 资料类型序号（从1开始，也作选图的请求码） */
	private int itemType;
	/** 资料类型字典id */
	private int itemID;
	/** 图片路径集合 */
	private ArrayList<String> list;
	/** 特殊标记  1：必传（显示*）  0：非必传 */
	private String special_mark;
	/** 字典编码 */
	private String value_code;
	/** 图片集合 */
	private ArrayList<PictureBean> list_picture = new ArrayList<PictureBean>();

	/**
	 * This constructor leaves special_mark and value_code null.
	 */
	public LoanApplicationBean(String itemName, int itemType, int itemID, ArrayList<String> list) {
		this.itemName = itemName;
		this.itemType = itemType;
		this.itemID = itemID;
		this.list = list;
	}

	public LoanApplicationBean(String itemName, int itemType, int itemID, ArrayList<String> list,
			String special_mark, String value_code) {
		// Delegates to the four-argument constructor, then sets the two extra fields.
		this(itemName, itemType, itemID, list);
		this.special_mark = special_mark;
		this.value_code = value_code;
	}

	public String getItemName() {
		return itemName;
	}

	public int getItemType() {
		return itemType;
	}

	public int getItemID() {
		return itemID;
	}

	/**
	 * Returns the stored list reference, so changes through it affect this bean.
	 */
	public ArrayList<String> getList() {
		return list;
	}

	public String getSpecial_mark() {
		return special_mark;
	}

	public void setSpecial_mark(String special_mark) {
		this.special_mark = special_mark;
	}

	public String getValue_code() {
		return value_code;
	}

	public ArrayList<PictureBean> getList_picture() {
		return list_picture;
	}

	public void setList_picture(ArrayList<PictureBean> list_picture) {
		this.list_picture = list_picture;
	}
}
