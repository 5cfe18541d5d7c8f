/*
 * Shows the details of one repayment bill, fetched by the bill id passed in the launch intent, and
 * lets the user enter a further deduction amount. Each edit recomputes the running total and the
 * current-period balance from values held in r_map. Confirming opens a three-button dialog and
 * then a second confirmation before posting the amounts with an operation type. Data goes from the
 * intent extras through getHttp to the handler, which stores the response in r_map and calls
 * setView; the text watcher and the confirm button both read r_map. A "000" reply makes the
 * handler close the dialog, set result 700 and finish.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.NewDialogCallBack;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.HandlerMsgWhat;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 还款管理--还款划扣（再划扣）
 */
public class RepaymentsDetailsActivity extends BaseActivity {

    @BindView(id = R.id.war_name)
    private TextView war_name;   //客户名称
    @BindView(id = R.id.war_number)
    private TextView war_number;    //合同编号
    @BindView(id = R.id.war_phone)
    private TextView war_phone;     //手机号码
    @BindView(id = R.id.war_repayment_account)
    private TextView war_repayment_account;     //还款账户
    @BindView(id = R.id.war_remarks)
    private TextView war_remarks;       //备注
    @BindView(id = R.id.war_ll_deduction_amount)
    private LinearLayout war_ll_deduction_amount;   //划扣金额
    @BindView(id = R.id.war_accounted_for_total)
    private TextView war_accounted_for_total;   //应还总额
    @BindView(id = R.id.war_current_balance)
    private TextView war_current_balance;   //本期结余
    @BindView(id = R.id.war_special_relief)   //特殊减免
    private TextView war_special_relief;
    @BindView(id = R.id.war_past_balance)     //往期结余累计总额
    private TextView war_past_balance;
    @BindView(id = R.id.war_total_amount)     //累计总额
    private TextView war_total_amount;
    @BindView(id = R.id.war_deduction_amount)
    private TextView war_deduction_amount;      //划扣金额
    @BindView(id = R.id.war_again_deduction_amount)
    private EditText war_again_deduction_amount;    //再划扣金额
    @BindView(id = R.id.war_sure)
    private TextView war_sure;      //确定

    String button_type = "";
    /**
     * Static so getOrderID can return it without an instance; each onCreate and onNewIntent
     * overwrites it with the latest intent's value.
     */
    static String ifc_fina_cre_repay_bill_id = "";

    /**
     * Holds the detail response and is replaced whenever the handler receives one; until then,
     * lookups in the watcher that yield null or empty are turned into "0" by getString.
     */
    Map<String, Object> r_map = new HashMap<>();

    private static RepaymentsDetailsActivity activity;

    public static RepaymentsDetailsActivity getActivity() {
        return activity;
    }

    @BindView(id = R.id.war_tv_deduction_amount)
    private TextView war_tv_deduction_amount;

    @Override
    protected int getContentViewId() {
        return R.layout.wms_activity_repayments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("还款划扣");
        // setView compares this value with "A", while afterTextChanged compares it with "1".
        button_type = getIntent().getStringExtra("button_type");//"A":为划扣按钮  其他；再划扣按钮
        ifc_fina_cre_repay_bill_id = getIntent().getStringExtra("ifc_fina_cre_repay_bill_id");
        initView();
        // Listeners are attached before the request starts, so they exist by the time the
        // asynchronous response fills the views.
        getHttp();
    }

    public static String getOrderID() {
        return ifc_fina_cre_repay_bill_id;
    }

    private void initView() {
        // Keeps the typed amount in money form, with no more than two decimals and no redundant
        // leading zero.
        war_again_deduction_amount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the dot: for "12.345" the length is 6 and the dot is
                    // at 2, so 6-1-2=3 > 2 and the text is cut to "12.34". setText fires the
                    // watcher again with the shortened text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        war_again_deduction_amount.setText(s);
                        war_again_deduction_amount.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only a lone "."; it
                // becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    war_again_deduction_amount.setText(s);
                    war_again_deduction_amount.setSelection(2);
                }

                // A leading zero followed by anything other than a dot, such as "05", is cut back
                // to "0", and the method returns early.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        war_again_deduction_amount.setText(s.subSequence(0, 1));
                        war_again_deduction_amount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the ones the watcher makes itself; an empty
                // field counts as 0, and values missing from r_map count as 0 through getString.
                BigDecimal deduction = TextUtils.isEmpty(war_again_deduction_amount.getText()) ? new BigDecimal("0")
                        : new BigDecimal(war_again_deduction_amount.getText().toString());   //再划扣金额
                BigDecimal past_balance = new BigDecimal(getString(CommonUtils.getO(r_map, "past_balance")));    //往期结余
                BigDecimal repay_total = new BigDecimal(getString(CommonUtils.getO(r_map, "repay_total")));  //应还总额
                BigDecimal debit_amount = new BigDecimal(getString(CommonUtils.getO(r_map, "debit_amount")));   // 划扣金额
                // For "1" the total is the input plus past_balance, shown in red. With an input of
                // 500, past_balance 20 and repay_total 600, the total is 520 and the balance is
                // -80.
                if ("1".equals(button_type)) {
                    BigDecimal total = deduction.add(past_balance);     //累计总额
                    war_total_amount.setText(total + "");
                    war_total_amount.setTextColor(Color.RED);
                    BigDecimal balance = total.subtract(repay_total);   //本期结余 = 累计总额  -  应还金额
                    war_current_balance.setText(balance + "");
                    war_current_balance.setTextColor(Color.RED);
                } else {
                    // Otherwise the earlier debit_amount is added as well. With an input of 100,
                    // debit_amount 400, past_balance 20 and repay_total 600, the total is 520 and
                    // the balance is -80.
                    BigDecimal total = deduction.add(debit_amount).add(past_balance);     //累计总额
                    war_total_amount.setText(total + "");
                    BigDecimal balance = total.subtract(repay_total);   //本期结余 = 累计总额  -  应还金额
                    war_current_balance.setText(balance + "");
                }
            }
        });

        war_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when an amount has been typed; the balance is read back from the
                // displayed text that the watcher last wrote.
                if (!TextUtils.isEmpty(war_again_deduction_amount.getText())) {
                    Double war_current_balances = Double.parseDouble(war_current_balance.getText().toString());
                    Map<String, Object> parmMap = new HashMap<>();
                    parmMap.put("title", null);
                    parmMap.put("suretv", "确定入账");
                    parmMap.put("centertv", "退回并重调");
                    parmMap.put("canceltv", "取消");
                    //判断本期结余是否低于下限（默认-100）
                    Double min = -100.0;
                    // The lower limit is -100 unless is_owe is "0", which raises it to 0. A
                    // balance of -50 therefore passes normally but is rejected for that case.
                    String message = "[本期结余]金额小于-100，请退回重调";
                    if ("0".equals(CommonUtils.getO(r_map, "is_owe"))) {    //0 最后一期，不能欠款
                        min = 0.0;
                        message = "本次为最后一期还款，[本期结余]金额不能小于0";
                    }

                    // Below the limit, the dialog gets the limit message and current_balance 0;
                    // otherwise it gets a neutral prompt and 1.
                    if (war_current_balances < min) {
                        parmMap.put("message", message);
                        parmMap.put("current_balance", 0);
                    } else {
                        parmMap.put("message", "请选择处理结果。");
                        parmMap.put("current_balance", 1);
                    }
                    dialogTVthreebutton(RepaymentsDetailsActivity.this, parmMap, new NewDialogCallBack() {
                        @Override
                        public void select(int index, final Dialog aldialog, String message) {
                            // Index 200 only closes the dialog. Index 100 sends oper_type "1" with
                            // the displayed total and balance; any other index sends "2".
                            if (index == 200) {
                                aldialog.dismiss();
                            } else {
                                final Map<String, Object> parmMap = new HashMap<>();
                                parmMap.put("ifc_fina_cre_repay_bill_id", CommonUtils.getO(r_map, "ifc_fina_cre_repay_bill_id"));
                                parmMap.put("debit_amount", war_again_deduction_amount.getText());
                                if (index == 100) {     //入账
                                    parmMap.put("oper_type", "1");
                                    parmMap.put("amount_total", war_total_amount.getText());
                                    parmMap.put("period_balance", war_current_balance.getText());
                                } else {     //退回重调
                                    parmMap.put("oper_type", "2");
                                    // For oper_type "2", special_amount is subtracted from both
                                    // figures. A total of 520 and a balance of -80 with
                                    // special_amount 30 are sent as 490 and -110.
                                    BigDecimal total = new BigDecimal(war_total_amount.getText() + "");
                                    BigDecimal balance = new BigDecimal(war_current_balance.getText() + "");
                                    BigDecimal special = new BigDecimal(getString(CommonUtils.getO(r_map, "special_amount")));
                                    parmMap.put("amount_total", total.subtract(special));
                                    parmMap.put("period_balance", balance.subtract(special));
                                }
                                // The save request is sent only from inside this second
                                // confirmation's callback, after the parameters have been built.
                                BaseActivity.showDialogTwoButtonNoBg(RepaymentsDetailsActivity.this, "是否确定提交", new PopUpWindowCallBack() {
                                    @Override
                                    public void select(int ret) {
                                        HttpUtil.asyncPostMsg("/ifcm/saveRepayDebitInfo.do", RepaymentsDetailsActivity.this, parmMap, new HttpMsgCallbackImpl() {
                                            @Override
                                            public void onSuccess(Message msg) {
                                                Map<String, Object> returnMap = (Map<String, Object>) msg.obj;
                                                // Only ret_code "000" goes on. The three-button
                                                // dialog travels in message 300 so that the handler
                                                // can dismiss it and finish the screen.
                                                if ("000".equals(CommonUtils.getO(returnMap, "ret_code"))) {
                                                    Message msg1 = new Message();
                                                    msg1.what = 300;
                                                    msg1.obj = aldialog;
                                                    handler.sendMessage(msg1);
                                                }
                                            }
                                        }, 1);
                                    }
                                });

                            }
                        }
                    });
                } else {
                    Toast.makeText(RepaymentsDetailsActivity.this, "请输入划扣金额", 500).show();
                }
            }
        });
    }

    /**
     * When an existing instance is reused, both extras are read again and the details are fetched
     * again; setView then applies the new button_type.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ifc_fina_cre_repay_bill_id = intent.getStringExtra("ifc_fina_cre_repay_bill_id");
        button_type = intent.getStringExtra("button_type");
        getHttp();
    }

    /**
     * Created in a field initializer, so it handles messages on the thread that builds the
     * activity. It stores detail responses and then renders them, and message 300 closes the
     * dialog and returns result 700.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS:
                    r_map = (Map<String, Object>) msg.obj;
                    setView();
                    break;
                case 300:
                    Dialog ald = (Dialog) msg.obj;
                    ald.dismiss();
                    setResult(700);
                    finish();
                default:
                    break;
            }
        }

    };

    /**
     * Sends the bill id held in the static field. The success callback retags the message and
     * forwards it, so r_map and the views are updated inside handleMessage.
     */
    private void getHttp() {
        Map<String, Object> parmMap = new HashMap<>();
        parmMap.put("ifc_fina_cre_repay_bill_id", ifc_fina_cre_repay_bill_id);
        HttpUtil.asyncGetMsg("/ifcm/getRepayDebitDetaileInfo.do", this, parmMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Overwriting what lets the handler's switch send this message to the branch that
                // stores r_map.
                msg.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
                handler.sendMessage(msg);
            }
        }, 0);
    }

    /**
     * Fills every view from r_map; the balance and total start with the server's values until the
     * user types and the watcher recomputes them.
     */
    private void setView() {
        war_name.setText(CommonUtils.getO(r_map, "customer_name"));
        war_number.setText(CommonUtils.getO(r_map, "protocol_id_year_num"));
        war_phone.setText(CommonUtils.getO(r_map, "mobile_phone"));
        // Combines account name and bank on one line, separated by a tab-padded bar, and puts the
        // account number on the next line.
        war_repayment_account.setText(CommonUtils.getO(r_map, "refund_name") + "\t|\t" + CommonUtils.getO(r_map, "refund_bank") + "\n" + CommonUtils.getO(r_map, "refund_number"));
        war_remarks.setText(CommonUtils.getO(r_map, "repay_remark"));
        war_accounted_for_total.setText(CommonUtils.getO(r_map, "repay_total"));
        war_current_balance.setText(CommonUtils.getO(r_map, "period_balance"));
        war_special_relief.setText(CommonUtils.getO(r_map, "derate_amount_tolal"));
        war_past_balance.setText(CommonUtils.getO(r_map, "past_balance"));
        war_total_amount.setText(CommonUtils.getO(r_map, "amount_total"));

        // "A" hides the previous deduction row and labels the input 划扣金额. Any other value shows
        // the earlier debit_amount and labels the input 再划扣金额.
        if ("A".equals(button_type)) {
            war_ll_deduction_amount.setVisibility(View.GONE);
            war_tv_deduction_amount.setText("划扣金额");
        } else {
            war_ll_deduction_amount.setVisibility(View.VISIBLE);
            war_deduction_amount.setText(CommonUtils.getO(r_map, "debit_amount"));
            war_tv_deduction_amount.setText("再划扣金额");
        }
    }

    /**
     * Maps null or "" to "0" so that the BigDecimal constructor receives a number; any other
     * string is returned unchanged.
     */
    private String getString(String str) {
        if (str == null || "".equals(str)) {
            return "0";
        }
        return str;
    }
}
