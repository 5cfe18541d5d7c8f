/*
 * Collects request paths as string constants: login, logout, auto login and user lookup at the top
 * level; pattern lock, version check and host lines under ioa; and the rest under ifcm. MainDialog
 * sends its pattern-lock request with MIF_OUT_PatternLock. Most ifcm paths begin with a slash
 * while the account and ioa paths do not, so joining code sees both forms.
 */
package com.velroto.wms.util.http;

/**
 * 配置请求URL路径的类
 */
public class HttpNewClientConstant {
	/**
	 * 提交用户信息登录登出
	 */

	public static final String MIF_OUT_LoginIn = "login.do";

	/**
	 * Pairs with MIF_OUT_LoginIn; both are bare file names with no directory segment.
	 */
	public static final String MIF_OUT_LogOut = "logout.do";

	public static final String MIF_OUT_AboutMe = "getUser.do";

	public static final String MIF_OUT_AutoLogin = "autoLogin.do";

	/**
	 * Sent by MainDialog.cancelReminder with the enable_flag and hand_word fields.
	 */
	public static final String MIF_OUT_PatternLock = "ioa/handWord.do";
	//检查更新
	public static final String MIF_OUT_UpdateVersion = "ioa/getAppVersion.do";

	//tel
	public static final String MIF_OUT_GetHostLines = "ioa/telList/getHostLines.do";

	//pda
	public static final String MIF_OUT_todolist = "/ifcm/getHomePageInfo.do";//待办列表
	public static final String MIF_OUT_InqueryCheckoutInfo = "/ifcm/searchCheckInfoList.do";//权证查询
	public static final String MIF_OUT_SearchCreditLoanDetaileInfo ="/ifcm/searchCreditLoanDetaileInfo.do";//权证信息
	public static final String MIF_OUT_ClaimOperUp = "/ifcm/sendClaimOper.do";//认领操作
	public static final String MIF_OUT_IFCGetHouseAssessState = "/ifcm/getInitCheckInfo.do";//查询验房初始化状态
	/**
	 * The init values for the three assessment steps below differ from the matching save values
	 * only in their init/save prefix.
	 */
	public static final String MIF_OUT_IFCLoadHouseAssessOne = "/ifcm/initHouseAssessmentBasicInfoOne.do";//基本信息1初始化
	public static final String MIF_OUT_IFCLoadHouseAssessTwo = "/ifcm/initHouseAssessmentBasicInfoTwo.do";//基本信息2初始化
	public static final String MIF_OUT_IFCLoadHouseAssessThree = "/ifcm/initHouseAssessmentParkInfoThree.do";//停车信息初始化
	/**
	 * Saves the step loaded by MIF_OUT_IFCLoadHouseAssessOne; the Two and Three constants follow
	 * the same pairing.
	 */
	public static final String MIF_OUT_IFCSaveHouseAssessOne = "/ifcm/saveHouseAssessmentBasicInfoOne.do";//基本信息1保存
	public static final String MIF_OUT_IFCSaveHouseAssessTwo = "/ifcm/saveHouseAssessmentBasicInfoTwo.do";//基本信息2保存
	public static final String MIF_OUT_IFCSaveHouseAssessThree = "/ifcm/saveHouseAssessmentParkInfoThree.do";//停车信息保存

	public static final String MIF_OUT_ReceiptLoanConfirmListUp = "/ifcm/searchNotaryOrheInfo.do";//回执单list
	/**
	 * Uses the same info name as the receipt list above, with save in place of search.
	 */
	public static final String MIF_OUT_ReceiptLoanConfirmUp = "/ifcm/saveNotaryOrheInfo.do";//回执上传
	public static final String MIF_OUT_InqueryMortagageDocDetail = "/ifcm/searchHouseLoanDetaileInfo.do";//查询按揭单详情
	public static final String MIF_OUT_GetHandleInfoDetails = "/ifcm/getHandleInfoDetails.do";//根据单号和产品信息动态
	public static final String MIF_OUT_GetFlowInfo = "/ifcm/getFlowInfo.do";//获取流程图
	/**
	 * Same endpoint name as MOA_OUT_GetDataDictionaryTableUpV122 in HttpClientConstant, but under
	 * ifcm.
	 */
	public static final String MIF_OUT_GetDataDictionaryTableUp = "/ifcm/getDataDictUp.do";//字典数据接口
	public static final String MIF_OUT_UploadMortgagePhoto = "/ifcm/saveFileInfo.do";//上传图片
	public static final String MIF_OUT_IFCDeleteMortgagePhoto = "/ifcm/deleteImgInfo.do";//删除图片
	public static final String MIF_OUT_DocumentVoidUp = "/ifcm/setBillcancel.do";//作废
	/**
	 * One of the few ifcm paths without a leading slash.
	 */
	public static final String MIF_OUT_isSureCertificateUp = "ifcm/isSureCertificateUp.do";//是否确认信息
	public static final String MIF_OUT_PropertyVerificationInfoUp = "/ifcm/saveCheckResultInfo.do";//住房信息
	public static final String MIF_OUT_ResultsLoanApprovalUp = "/ifcm/saveResultsLoanApproval.do";//保存报批
	public static final String MIF_OUT_ResultsLoanConfirmUp = "/ifcm/sendResultsLoanApproval.do";//审核上送
	/**
	 * The reduction list, detail and save values are the three endpoints used for one reduction
	 * workflow.
	 */
	public static final String MIF_OUT_ReductionUp = "/ifcm/searchDerateBillListInfo.do";//减免特批list
	public static final String MIF_OUT_ReductionDetailedUp = "/ifcm/getDerateBillDetailsInfo.do";//减免单查询
	public static final String MIF_OUT_ReductionResultUp = "/ifcm/saveDerateBillResult.do";//保存减免单

	//HomePageMenuConstant
	public static final String MIF_OUT_LoanApprovalListUp = "/ifcm/searchLoanApprovalInfoList.do";//放款审批列表查询
	/**
	 * Confirmation list and its detail lookup follow; the approval detail value is separate and
	 * ends in DetaileInfo.
	 */
	public static final String MIF_OUT_LoanConfirmListUp = "/ifcm/searchLoanApprovalList.do";//放款信息查询
	public static final String MIF_OUT_getLoanConfirmInfoUp = "/ifcm/getLoanApprovalInfo.do";//确认信息详情
	public static final String MIF_OUT_getLoanApprovalInfoUp = "/ifcm/getLoanApprovalDetaileInfo.do";//放款审批查询
	public static final String MIF_OUT_SearchPerfectCheckInfoList ="/ifcm/searchPerfectCheckInfoList.do";//查询完善任务信息列表

	public static final String MIF_OUT_FieldTableDataInfo = "/ifcm/getFieldTableDataInfo.do";//获取列表封装数据
	public static final String MIF_OUT_HouseLoanPictureInfoListUp = "/ifcm/getImgShowAddress.do";//获取房屋抵押状态信息列表
	public static final String MIF_OUT_HouseLoanListUp = "/ifcm/searchHouseLoanList.do";//获取房屋抵押信息列表
	/**
	 * Query, detail and save for repayment debits come as consecutive constants.
	 */
	public static final String MIF_OUT_ResultsLoanDeductionListUp = "/ifcm/searchRepayDebitInfo.do";//还款扣款查询
	public static final String MIF_OUT_getLoanDeductionDetailUp = "/ifcm/getRepayDebitDetaileInfo.do";//还款扣款详细信息查询
	public static final String MIF_OUT_ResultsLoanDeductionSaveUp = "/ifcm/saveRepayDebitInfo.do";//还款扣款保存
	public static final String MIF_OUT_HouseLoanInfoListUp = "/ifcm/getHouseLoanScreenInfo.do";//获取房屋抵押信息(查询条件)列表
	/**
	 * The message list, prompt and delete values are all under ifcm and end in NotifyMessage or
	 * MessagePrompt.
	 */
	public static final String MIF_OUT_MessageListUp = "/ifcm/getNotifyMessageList.do";//获取通知消息列表
	public static final String MIF_OUT_NewMessageUp = "/ifcm/getMessagePrompt.do";//获取新消息提示文字
	public static final String MIF_OUT_getAuthorityUp = "/ifcm/getMenuAuthorityInfo.do";//菜单权限查询
	public static final String MIF_OUT_deleteMessageUp = "/ifcm/deleteNotifyMessage.do";//删除新消息
	public static final String IFC_OUT_GetHomePageNotice = "/ifcm/getHomePageNotice.do";//登录后首页公告新闻栏信息列表
	public static final String MIF_OUT_BillExaminationInfoList = "/ifcm/selectBillExaminationInfoList.do";//查询明细分析列表信息列表
	public static final String MIF_OUT_BillExaminationDetailsInfo = "/ifcm/getBillExaminationDetailsInfo.do";//查询明细分析详细信息
	public static final String MIF_OUT_statusStatisticsReportUp = "/ifcm/statusStatisticsReportUp.do";//贷款状态统计分析表（业务）
	public static final String MIF_OUT_MRSJTJList = "/ifcm/getMRSJTJList.do";//获取MRS数据统计列表
	public static final String MIF_OUT_MRSJTJDeptInfo = "/ifcm/getMRSJTJDeptInfo.do";//获取MRS部门数据统计（其实列表信息）
	/**
	 * The list, upload and detail values for this feature share the ZQHTHC segment.
	 */
	public static final String MIF_OUT_ZQHTHCListInfo = "/ifcm/getZQHTHCListInfo.do";//截屏上传完成列表查询
	public static final String MIF_OUT_ZQHTHCInfo = "/ifcm/saveZQHTHCInfo.do";//截屏上传
	public static final String MIF_OUT_ZQHTHCDetailInfo = "/ifcm/getZQHTHCDetailInfo.do";//截屏上传信息查询
	/**
	 * Differs from MOA_OUT_submitViewPhotoInfo: different file name and no trailing query
	 * parameter.
	 */
	public static final String MIF_OUT_submitViewPhotoInfo = "/ifcm/getImgInfo.do";//预览图片接口(贷款信息查询中的预览也是此接口)
	/**
	 * Same endpoint name as MOA_OUT_detailedStatisticsUp, differing only in the ifcm segment.
	 */
	public static final String MIF_OUT_detailedStatisticsUp = "/ifcm/detailedStatisticsUp.do";//PDA贷款明细分析表（业务）

}
