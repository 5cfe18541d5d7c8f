/*
 * Lists request paths under wms as string constants, each annotated with its purpose. They are
 * path fragments rather than full addresses and hold no logic. Most begin with a slash;
 * MOA_OUT_submitViewPhotoInfo and MOA_OUT_isSureCertificate do not. That leading character passes
 * unchanged to whatever code joins a path to a server address. Several paths here share endpoint
 * names with ifcm paths in HttpNewClientConstant and differ only in the wms segment.
 */
package com.velroto.wms.util.http;

/**
 * 配置请求URL路径的类
 */

public class HttpClientConstant {

	//MOA新增接口
	public static final String MOA_OUT_HomePageInfoUp = "/wms/getHomePageInfoUp.do";//获取登录后首页的相关信息接口
	public static final String MOA_OUT_loanapplydetailedinfo = "/wms/sendLoanApprovalInfoUp.do";//贷款申请单据详细信息接口(入库流程用)
	public static final String MOA_OUT_loanapplylist = "/wms/searchLoanApplicationListUp.do";//放款申请列表接口(入库流程用)
	/**
	 * Same endpoint name as MIF_OUT_statusStatisticsReportUp, but under wms instead of ifcm.
	 */
	public static final String MOA_OUT_statusStatisticsReportUp = "/wms/statusStatisticsReportUp.do";//贷款状态统计分析表（业务）
	public static final String MOA_OUT_detailedStatisticsUp = "/wms/detailedStatisticsUp.do";//贷款明细分析表（业务）
	/**
	 * Same endpoint name as MIF_OUT_GetDataDictionaryTableUp, differing only in the wms segment.
	 */
	public static final String MOA_OUT_GetDataDictionaryTableUpV122 = "/wms/getDataDictUp.do";//数据字典表请求接口
	public static final String MOA_OUT_loanapprovalResult = "/wms/sendResultsLoanApprovalUp.do";//审批方式提交接口(入库流程用)
	public static final String MOA_OUT_loanapplyapprovallist = "/wms/searchLoanApprovalListUp.do";//放款申请审批列表接口(入库流程用)
	/**
	 * Ends with "url=", so the image address has to be appended directly after this constant to
	 * form the query.
	 */
	public static final String MOA_OUT_submitViewPhotoInfo = "wms/getImg.do?url=";//预览图片接口
	public static final String MOA_OUT_loanbillexpired = "/wms/setDocumentVoidUp.do";//单据已过期接口(入库流程用)
	public static final String MOA_OUT_loanapplyconfirminfo = "/wms/getLoanApprovalConfirmUp.do";//贷款申请单据确认接口(入库流程用)
	public static final String MOA_OUT_loanapprovaldetailedinfo = "/wms/getLoanApprovalInfoUp.do";//贷款审批登录贷款申请详细信息接口调试
	public static final String MOA_OUT_LoanInfoInitialization = "/wms/getLoanApprovalInitiInfoUp.do";//贷款审批页面数据初始化接口
	public static final String MOA_OUT_WMSLoadCreditConfirmationV122 = "/wms/initCreditConfirmInfo.do";//入库信用确认信息初始化(入库流程用)
	public static final String MOA_OUT_WMSSaveCreditConfirmationV122 = "/wms/sendCreditConfirmInfo.do";//入库信用确认信息保存(入库流程用)
	public static final String MOA_OUT_WMSInqueryCheckoutInfo = "/wms/getListInfoforCreditConfirm.do";//入库审核查询接口
	public static final String MOA_OUT_WMSUploadMortgagePhoto = "/wms/houseLoanUploadStepOne.do";//上传房屋抵押图片
	/**
	 * Same endpoint name as MIF_OUT_isSureCertificateUp; this one uses wms.
	 */
	public static final String MOA_OUT_isSureCertificate = "wms/isSureCertificateUp.do";//房地产证查询接口

}
