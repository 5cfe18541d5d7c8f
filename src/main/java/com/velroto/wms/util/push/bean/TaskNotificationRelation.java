/*
 * A bean that ties a task id to the notification posted for it: the Notification object, its id,
 * the Context used to post it, the count it adds to the badge and its text. task_id and title have
 * setters only, while the other fields have both getters and setters.
 */
package com.velroto.wms.util.push.bean;

import android.app.Notification;
import android.content.Context;

/**
 * 业务单据与通知的对应关系（清除通知、角标时使用）
 */
public class TaskNotificationRelation {

	private String task_id; // 单据id
	private int number; // 计入角标的条数
	private String title; // 通知内容
	private Notification nf; // 通知
	private int nfID; // 通知id
	private Context ctxt; // 发通知时的上下文

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Notification getNf() {
		return nf;
	}

	public void setNf(Notification nf) {
		this.nf = nf;
	}

	public int getNfID() {
		return nfID;
	}

	public void setNfID(int nfID) {
		this.nfID = nfID;
	}

	public Context getCtxt() {
		return ctxt;
	}

	public void setCtxt(Context ctxt) {
		this.ctxt = ctxt;
	}
}
