/*
 * Turns JPush custom messages into system notifications and keeps the device alias registered.
 * receiveMsgController drops messages meant for another user, maps msg_code to a case with
 * getMsgType, and calls one per-type builder. Each builder makes an Intent for its target screen,
 * posts it through createNotificationObj and records it in relationMap under the task id plus "O".
 * The static fields are shared by all calls: Notification_ID_BASE supplies each post's id and
 * PendingIntent request code, Notification_BADGE_COUNT tracks the badge, and nm is fetched by the
 * builders before other methods use it. Alias calls bump sequence so that results can be matched
 * to the newest request.
 */
package com.velroto.wms.util.push;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.velroto.wms.R;
import com.velroto.wms.util.AcquisitionDeviceInfoUtil;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.util.db.DataBaseUtil;
import com.velroto.wms.util.db.bean.UserLoginInfoNew;
import com.velroto.wms.util.push.bean.TaskNotificationRelation;
import com.velroto.wms.wms.loan.activity.MortgageCheckpointListActivity;
import com.velroto.wms.wms.loan.activity.ReductionPrivilegeInfoActivity;
import com.velroto.wms.wms.loan_new.activity.HousePropertyDoThingActivity;
import com.velroto.wms.wms.loan_new.activity.LoanApprovalDetailsActivity;
import com.velroto.wms.wms.loan_new.activity.RepaymentsDetailsActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 各种通知等
 */
public class PushUtil {
    /**
     * Incremented before every setAlias call so that an alias result can be matched to the newest
     * request. getAliasAndTags reuses the current value.
     */
    public static int sequence;//极光设置别名用的序列号
    /**
     * Title of every notification posted here; the message text becomes the body.
     */
    private static final String TITLE = "普惠金融";
    /**
     * One player shared by every soundRing call. Each call resets it before loading the default
     * notification sound.
     */
    private static MediaPlayer mp = new MediaPlayer();
    /**
     * Posted notifications keyed by task id plus a suffix. Every builder here uses the suffix "O",
     * and clearRelation removes entries by prefix.
     */
    private static Map<String, TaskNotificationRelation> relationMap = new HashMap<>();//通知集合
    /**
     * Next notification id to post. createNotificationObj posts with it and then adds one, so a
     * stored entry holds this value minus one. The same value serves as the PendingIntent request
     * code.
     */
    private static int Notification_ID_BASE;//默认的消息分组id，根据业务需求可以更改，主要用以取消指定的通知
    private static String mTaskID = "";
    /**
     * user_code read from the latest incoming message.
     */
    private static String accept_code_user_last;
    /**
     * Notice id saved in preferences. A message is shown only when this equals the message's
     * user_code.
     */
    private static String accept_code_user_now;
    /**
     * Launcher badge count. It rises by one per posted notification, falls by each removed entry's
     * number, and is reset to zero by clearAllBadgeNumber.
     */
    private static int Notification_BADGE_COUNT;//通知栏角标数

    /**
     * Channel used on API 26 and above. createNotificationChannel registers it before each post.
     */
    private static final String Notification_CHANNEL_ID = "wms_channel_1";
    private static final String Notification_CHANNEL_NAME = "wms_channel_name_1";
    /**
     * Fetched lazily by the per-type builders. createNotificationObj, createNotificationChannel,
     * clearRelation and clearAllNotify use it without fetching, so a builder must have run first.
     */
    private static NotificationManager nm;
    /**
     * The message cache and button cache are emptied together by clearCacheList.
     */
    public static List<Map<String, Object>> cache_list = new ArrayList<>();
    public static List<Map<String, Object>> button_cache_list = new ArrayList<>();

    /**
     * 设置别名（）
     * @param context 上下文
     * @param uid 用户编号
     * @param newTags 标签
     */
    public static void setAliasAndTags(Context context, String uid, Set<String> newTags) {
        Log.i("BindTag---------->", uid);
        // Bumping first means the result of this call carries the new number, which the alias
        // controller compares against.
        sequence++;
        JPushInterface.setAlias(context, sequence, uid);
    }

    /**
     * 获取别名
     *
     * @param context 上下文
     */
    public static void getAliasAndTags(Context context) {
        // Uses the current sequence without bumping it, so a result for this query still equals
        // the latest sequence when the alias controller checks it.
        JPushInterface.getAlias(context, sequence);
    }


    /**
     * 别名设置结果处理
     * 设置失败时，5秒后用本地保存的登录信息重新设置别名
     */
    public static void MyJPushMessageReceiverAliasController(Context context, JPushMessage jPushMessage) {
        // A result counts as success only when JPush reports error code 0 and its sequence is the
        // latest. A result from an older request, even a successful one, takes the retry path.
        if (jPushMessage.getErrorCode() == 0 && jPushMessage.getSequence() == sequence) {
            System.out.println("注册成功：alias:" + jPushMessage.getAlias());
        } else {
            System.out.println("注册失败->");
            // The no-argument Handler binds to the Looper of the thread running this callback; the
            // retry runs there five seconds later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retry uses the alias of the first stored login record. When the table is
                    // empty no retry is made and the chain stops.
                    List<UserLoginInfoNew> info = DataBaseUtil.queryAllData(UserLoginInfoNew.class);
                    if (info.size() > 0) {
                        // The retry bumps sequence, so its own result is checked again, and a
                        // further failure schedules another retry five seconds later.
                        sequence++;
                        JPushInterface.setAlias(context, sequence, info.get(0).getAlias());
                    }
                }
            }, 5000);

        }
    }

    /**
     * 自定义消息业务逻辑处理
     *
     * @param context 上下文
     * @param msg_map 消息内容
     * @param msg     消息内容——标题
     */
    public static void receiveMsgController(Context context, Map<String, Object> msg_map, String msg) {
        // The stored notice id identifies this device's user. A message whose user_code differs is
        // dropped with no notification, badge change or map entry.
        accept_code_user_now = MySharedPreferences.getInstance(context).getNoticeId();
        accept_code_user_last = CommonUtils.getO(msg_map, "user_code");
        // equals is called on the message's user_code, so the map must carry that key for dispatch
        // to proceed.
        if (accept_code_user_last.equals(accept_code_user_now)) {//确认定位到人 进入下面的分发

            System.out.println(msg_map.get("msg_code").toString() + "666");
            // msg_code is turned into text and parsed. For example, "10004" gives 10004, which
            // getMsgType maps to 3, which calls LoanApprovalDetails with TYPE 2. An unknown code
            // yields 100, which matches no case, so nothing is posted.
            switch (getMsgType(Integer.valueOf(Integer.parseInt(msg_map.get("msg_code") + "")))) {
                case 0://对应10001 按揭-押品状态变更 提示
                    MortgageCheckpointList(context, msg_map, msg);
                    break;
                case 1://对应10002 押品-收件确认 提示
                    ReceiptConfirm(context, msg_map, msg);
                    break;
                case 2://对应10003 待审批列表-审核信息 提示
                    LoanApprovalDetails(context, msg_map, msg, 1, false);
                    break;
                case 3://对应10004 待审批列表-复核信息 提示
                    LoanApprovalDetails(context, msg_map, msg, 2, false);
                    break;
                case 4://对应10005 登记缴费-缴费信息确认 提示
                    RepaymentsDetails(context, msg_map, msg);
                    break;
                case 5://对应10006 垫资费减免-收款信息确认 提示
                    ReductionPrivilegeInfo(context, msg_map, msg);
                    break;
                case 6://对应10010 核保流程 提示
                    // 10010 reuses the TYPE 2 path, with hb set so that the detail screen is
                    // marked as having no buttons.
                    LoanApprovalDetails(context, msg_map, msg, 2, true);
                    break;
            }
        }
    }

    /**
     * 10001 按揭-押品状态变更 提示
     *
     * @param context 上下文
     * @param msg_map 消息内容
     * @param msg     消息内容——标题
     */
    private static void MortgageCheckpointList(Context context, Map<String, Object> msg_map, String msg) {
        // ifc_id is concatenated with an empty string, so a missing value becomes the text "null"
        // instead of raising an error, and is then used as the task key.
        String s_task_id = msg_map.get("ifc_id") + "";
        if (nm == null)
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//创建
        //启动到列表页面
        Intent intent = new Intent(context, MortgageCheckpointListActivity.class);
        intent.putExtra("list_status", 1);

        // The request code is the id about to be posted, so each notification gets its own
        // PendingIntent. With a shared code, FLAG_UPDATE_CURRENT would overwrite the extras of
        // earlier notifications.
        Notification nf = createNotificationObj(context, TITLE, msg, PendingIntent.getActivity(context, Notification_ID_BASE, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Runs after createNotificationObj has advanced both counters, so the id and count passed
        // here are one past those used for the post. For example, base 4 and count 2 post id 4,
        // then pass 5 and 3.
        AcquisitionDeviceInfoUtil.setBadgeNumber(context, nf, Notification_ID_BASE, Notification_BADGE_COUNT);//设置角标
        TaskNotificationRelation tnr = new TaskNotificationRelation();
        tnr.setTask_id(s_task_id);
        tnr.setNumber(1);
        tnr.setTitle(msg);
        tnr.setNf(nf);
        // Minus one because createNotificationObj already advanced the id. This is the id the
        // notification was posted under, which clearRelation and clearAllNotify cancel.
        tnr.setNfID(Notification_ID_BASE - 1);
        tnr.setCtxt(context);
        // A second message for the same ifc_id replaces the earlier entry, so only the newest
        // notification of a task can be cancelled through the map.
        relationMap.put(s_task_id + "O", tnr);
    }

    /**
     * 10002 押品-收件确认 提示
     *
     * @param context 上下文
     * @param msg_map 消息内容
     * @param msg     消息内容——标题
     */
    private static void ReceiptConfirm(Context context, Map<String, Object> msg_map, String msg) {
        String s_task_id = msg_map.get("ifc_id") + "";
        if (nm == null)
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//创建
        // This screen gets no extras, so the task id is kept only in the map and is not passed to
        // the screen.
        Intent intent = new Intent(context, HousePropertyDoThingActivity.class);

        Notification nf = createNotificationObj(context, TITLE, msg, PendingIntent.getActivity(context, Notification_ID_BASE, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        AcquisitionDeviceInfoUtil.setBadgeNumber(context, nf, Notification_ID_BASE, Notification_BADGE_COUNT);//设置角标
        TaskNotificationRelation tnr = new TaskNotificationRelation();
        tnr.setTask_id(s_task_id);
        tnr.setNumber(1);
        tnr.setTitle(msg);
        tnr.setNf(nf);
        tnr.setNfID(Notification_ID_BASE - 1);
        tnr.setCtxt(context);
        relationMap.put(s_task_id + "O", tnr);
    }

    /**
     * 10003 待审批列表-审核信息 提示
     * 10004 待审批列表-复核信息 提示
     * 10010 核保流程 提示 (核保流程只有复核流程，无审核流程)
     *
     * @param context 上下文
     * @param msg_map 消息内容
     * @param msg     消息内容——标题
     */
    private static void LoanApprovalDetails(Context context, Map<String, Object> msg_map, String msg, int TYPE, boolean hb) {
        isForeground(context, "LoanApprovalDetailsActivity");
        // ifc_id is passed to the detail screen as the protocol id, together with the application
        // id read through CommonUtils.getO.
        String s_task_id = msg_map.get("ifc_id") + "";
        String ifc_cre_loan_inf_app_id = CommonUtils.getO(msg_map,"ifc_cre_loan_info_app_id");
        if (nm == null)
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//创建
        //启动到详情页面
        Intent intent = new Intent(context, LoanApprovalDetailsActivity.class);
        intent.putExtra("ifc_cre_loan_protocol_info_id", s_task_id);
        intent.putExtra("ifc_cre_loan_info_app_id",ifc_cre_loan_inf_app_id);
        // TYPE is 1 for 10003, and 2 for 10004 and 10010.
        intent.putExtra("TYPE", TYPE);
        if (hb)
            intent.putExtra("nobutton", "1");//nobutton=1标识无按钮
        else
            intent.putExtra("nobutton", "0");

        Notification nf = createNotificationObj(context, TITLE, msg, PendingIntent.getActivity(context, Notification_ID_BASE, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        AcquisitionDeviceInfoUtil.setBadgeNumber(context, nf, Notification_ID_BASE, Notification_BADGE_COUNT);//设置角标
        TaskNotificationRelation tnr = new TaskNotificationRelation();
        tnr.setTask_id(s_task_id);
        tnr.setNumber(1);
        tnr.setTitle(msg);
        tnr.setNf(nf);
        tnr.setNfID(Notification_ID_BASE - 1);
        tnr.setCtxt(context);
        relationMap.put(s_task_id + "O", tnr);
    }


    /**
     * 10005 登记缴费-缴费信息确认 提示
     *
     * @param context 上下文
     * @param msg_map 消息内容
     * @param msg     消息内容——标题
     */
    private static void RepaymentsDetails(Context context, Map<String, Object> msg_map, String msg) {
        isForeground(context, "RepaymentsDetailsActivity");
        String s_task_id = msg_map.get("ifc_id") + "";
        if (nm == null)
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//创建
        //启动到详情页面
        Intent intent = new Intent(context, RepaymentsDetailsActivity.class);
        // button_type carries bill_status as text; a missing status arrives as "null".
        intent.putExtra("ifc_fina_cre_repay_bill_id", s_task_id);
        intent.putExtra("button_type", msg_map.get("bill_status") + "");

        Notification nf = createNotificationObj(context, TITLE, msg, PendingIntent.getActivity(context, Notification_ID_BASE, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        AcquisitionDeviceInfoUtil.setBadgeNumber(context, nf, Notification_ID_BASE, Notification_BADGE_COUNT);//设置角标
        TaskNotificationRelation tnr = new TaskNotificationRelation();
        tnr.setTask_id(s_task_id);
        tnr.setNumber(1);
        tnr.setTitle(msg);
        tnr.setNf(nf);
        tnr.setNfID(Notification_ID_BASE - 1);
        tnr.setCtxt(context);
        relationMap.put(s_task_id + "O", tnr);

    }

    /**
     * 10006 垫资费减免-收款信息确认 提示
     *
     * @param context 上下文
     * @param msg_map 消息内容
     * @param msg     消息内容——标题
     */
    private static void ReductionPrivilegeInfo(Context context, Map<String, Object> msg_map, String msg) {
        // Top-activity check by class-name substring; see isForeground.
        boolean foreground = isForeground(context, "ReductionPrivilegeInfoActivity");
        String s_task_id = msg_map.get("ifc_id") + "";
        // When the derate screen is already on top and showing this same bill id, it is refreshed
        // in place. No notification, badge change or map entry is made in that case.
        if (foreground && s_task_id.equals(ReductionPrivilegeInfoActivity.getOrderID())) {
            ReductionPrivilegeInfoActivity.getActivity().updateData();
        } else {
            if (nm == null)
                nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//创建
            //启动到详情页面
            Intent intent = new Intent(context, ReductionPrivilegeInfoActivity.class);
            intent.putExtra("ifc_fina_cre_repay_derate_bill_id", s_task_id);
            Notification nf = createNotificationObj(context, TITLE, msg, PendingIntent.getActivity(context, Notification_ID_BASE, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            AcquisitionDeviceInfoUtil.setBadgeNumber(context, nf, Notification_ID_BASE, Notification_BADGE_COUNT);//设置角标
            TaskNotificationRelation tnr = new TaskNotificationRelation();
            tnr.setTask_id(s_task_id);
            tnr.setNumber(1);
            tnr.setTitle(msg);
            tnr.setNf(nf);
            tnr.setNfID(Notification_ID_BASE - 1);
            tnr.setCtxt(context);
            relationMap.put(s_task_id + "O", tnr);
        }

    }

    /**
     * 		清除前端消息缓存
     */
    public static void clearCacheList(){
        cache_list.clear();
        button_cache_list.clear();//清除按钮缓存
    }

    /**
     * 清除指定的Relation
     *
     * @param s_Task_ID   id
     * @param clearFormat 清除标签（决定某项的全部属性）
     */
    public static void clearRelation(String s_Task_ID, int clearFormat) {
        String removeStr;
        // clearFormat 0 targets keys beginning with id plus "T"; any other value targets the "O"
        // entries the builders create. For example, id "12" with format 1 gives the prefix "12O",
        // which matches key "12O" but not "123O".
        if (clearFormat == 0)//查询集合，筛选出所有该id的状态属性
            removeStr = s_Task_ID + "T";
        else
            removeStr = s_Task_ID + "O";

        Set<Map.Entry<String, TaskNotificationRelation>> entryset = relationMap.entrySet();
        // An explicit iterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<String, TaskNotificationRelation>> iterator = entryset.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, TaskNotificationRelation> entry = iterator.next();
            if (entry.getKey().startsWith(removeStr)) {//删除对应通知
                TaskNotificationRelation tnr = entry.getValue();
                nm.cancel(tnr.getNfID());
                int number = tnr.getNumber();
                // The badge is set to the count minus this entry's number before the counter is
                // lowered. Each builder stores number 1, so every removed entry lowers the badge
                // by one.
                AcquisitionDeviceInfoUtil.setBadgeNumber(tnr.getCtxt(), tnr.getNf(), Notification_ID_BASE, Notification_BADGE_COUNT - number);
                Notification_BADGE_COUNT -= number;
                iterator.remove();
            }
        }
    }

    /**
     * 清除所有通知
     */
    public static void clearAllNotify() {
        Set<Map.Entry<String, TaskNotificationRelation>> entryset = relationMap.entrySet();

        //通知、角标
        for (Iterator<Map.Entry<String, TaskNotificationRelation>> iterator = entryset.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, TaskNotificationRelation> entry = iterator.next();
            TaskNotificationRelation tnr = entry.getValue();
            // Each entry's notification is cancelled and the badge reset to zero. With an empty
            // map nothing is cancelled and the badge and counter keep their values.
            nm.cancel(tnr.getNfID());
            clearAllBadgeNumber(tnr.getCtxt());
            // Removing through the iterator empties the map as the loop goes.
            iterator.remove();
        }
    }

    /**
     * 清楚全部角标数字
     *
     * @param context 上下文
     */
    public static void clearAllBadgeNumber(Context context) {
        // This overload takes no notification and sets the badge straight to zero; the counter is
        // reset to match.
        AcquisitionDeviceInfoUtil.setBadgeNumber(context, 0);
        Notification_BADGE_COUNT = 0;
    }

    /**
     * 创建通知对象并发出通知
     * Android 8.0（API 26）起，通知必须指定通知渠道
     *
     * @param context 上下文
     * @param title   消息内容——标题
     * @param body    消息内容
     * @param pIntent 点击通知后的跳转
     * @return 创建的通知
     */
    private static Notification createNotificationObj(Context context, String title, String body, PendingIntent pIntent) {
        Notification nfi;
        // Both branches build and post the same notification. API 26 and above also needs a
        // channel, which is registered first and named on the builder.
        if (AcquisitionDeviceInfoUtil.getDeviceSDK() >= 26) {
            // Called on every post. Registering a channel whose id already exists does not create
            // a second channel.
            createNotificationChannel(Notification_CHANNEL_ID, Notification_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            nfi = new Notification.Builder(context)
                    .setContentIntent(pIntent)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.mif)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setVibrate(new long[]{0, 100, 500, 700})
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setChannelId(Notification_CHANNEL_ID)
                    .build();
            // Sound, vibration, lights and auto-cancel are OR-ed into the built notification on
            // top of the builder settings.
            nfi.defaults |= Notification.DEFAULT_SOUND;
            nfi.defaults |= Notification.DEFAULT_VIBRATE;
            nfi.defaults |= Notification.DEFAULT_LIGHTS;//默认闪光
            nfi.flags |= Notification.FLAG_AUTO_CANCEL;
            // Posts under the current id, then advances the id and the badge count. The builders
            // rely on this order when they store the id minus one.
            nm.notify(Notification_ID_BASE, nfi);
            Notification_ID_BASE++;
            Notification_BADGE_COUNT++;
            return nfi;
        } else {
            nfi = new Notification.Builder(context)
                    .setContentIntent(pIntent)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.mif)
                    .setDefaults(Notification.DEFAULT_ALL)//所有默认，包括默认蜂鸣音
                    .setVibrate(new long[]{0, 100, 500, 700})
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .build();
            nfi.defaults |= Notification.DEFAULT_SOUND;
            nfi.defaults |= Notification.DEFAULT_VIBRATE;
            nfi.defaults |= Notification.DEFAULT_LIGHTS;//默认闪光
            nfi.flags |= Notification.FLAG_AUTO_CANCEL;
            // Same post-then-advance order as the API 26 branch.
            nm.notify(Notification_ID_BASE, nfi);
            Notification_ID_BASE++;
            Notification_BADGE_COUNT++;
        }
        return nfi;
    }


    /**
     * 创建通知渠道（API 26 及以上）
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        nm.createNotificationChannel(channel);
    }


    public static boolean isForeground(Context context, String className) {
        // Returns false for a null context or an empty name without querying the system.
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top activity of the most recent task. On newer Android versions
        // getRunningTasks may report only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // Substring match on the full class name, so any top activity whose name contains the
            // given text counts as a match.
            if (cpn.getClassName().contains(className))
                return true;
        }
        return false;
    }

    /**
     * 提示铃声
     *
     * @param context 上下文
     */
    public static void promptRing(Context context) {
        //播放音频
        for (int i = 0; i < 3; i++) {
            // Plays three rounds, sleeping 150 ms after each, so the calling thread is blocked for
            // at least 450 ms. An interrupt is only logged and the loop continues.
            try {
                soundRing(context);
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static void soundRing(Context context) {
        // reset returns the shared player to the idle state that setDataSource requires, and stops
        // anything still playing from a previous round.
        mp.reset();
        // prepare loads synchronously. Any failure is only logged, and the vibration below still
        // runs.
        try {
            mp.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mp.prepare();
            mp.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Vibration is skipped only in silent mode; both vibrate and normal ringer modes vibrate.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            /* 振动模式：先停后振交替的时长*/
            long[] pattern = {300, 500, 300, 500};
            // The pattern lasts 1.6 s in all and plays once per call.
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            /* repeat为-1表示不重复*/
            vibrator.vibrate(pattern, -1);
        }
    }


    /**
     * 消息状态转换
     * 10001 按揭-押品状态变更 提示 0
     * 10002 押品-收件确认 提示 1
     * 10003 待审批列表-审核信息 提示 2
     * 10004 待审批列表-复核信息 提示 3
     * 10005 登记缴费-缴费信息确认 提示 4
     * 10006 垫资费减免-收款信息确认 提示 5
     * 10010 核保流程 提示 6
     * @param msg_code 代号(10001-10006, 10010)
     * @return 消息类型，未知代号返回100
     */
    private static int getMsgType(int msg_code) {
        int type;
        // Maps each known msg_code to the case index used in receiveMsgController. Codes 10007 to
        // 10009 and all others fall to the default.
        switch (msg_code) {
            case 10001://10001 按揭-押品状态变更 提示 0
                type = 0;
                break;
            case 10002://10002 押品-收件确认 提示 1
                type = 1;
                break;
            case 10003://10003 待审批列表-审核信息 提示 2
                type = 2;
                break;
            case 10004://10004 待审批列表-复核信息 提示 3
                type = 3;
                break;
            case 10005://10005 登记缴费-缴费信息确认 提示 4
                type = 4;
                break;
            case 10006://10006 垫资费减免-收款信息确认 提示 5
                type = 5;
                break;
            case 10010://10010核保流程 提示 6
                type = 6;
                break;
            default:
                // 100 matches no case in receiveMsgController, so a message with an unknown code
                // is dropped without a notification.
                type = 100;
                break;
        }
        return type;
    }
}
