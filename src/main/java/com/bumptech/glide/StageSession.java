/*
 * Keeps process-wide session values in static fields and offers static helpers for several jobs.
 * Some turn numeric call-cause and status codes into localized text, and others check the
 * organization number and the system locale. The rest read and write the channel_v6 and
 * channel_order tables. Most database helpers fetch the BitmapFileEncoder instance, call open()
 * for a SQLiteDatabase, run their statements and call close() before returning; insertChannelOrder
 * instead writes through a database the caller passes in. insertChannel links the tables by
 * finding or creating the account's default group in channel_groups, inserting the channel, then
 * appending a channel_order row at the end of that group.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;

import app.data.BitmapFileEncoder;
import kotlin.ExceptionsKt;
import kotlin.ranges.IntRange;
import app.res.StringResourceIds;
import app.util.CommonUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Static session values plus helpers for call-cause text and channel tables. The
 * class has only static members and is never instantiated.
 */
public abstract class StageSession {
    /**
     * Shared session state lives in plain static fields; the String fields start as empty strings,
     * so they read as "" rather than null until a caller assigns them.
     */
    public static long lastLoginKeyMillis;
    /**
     * Written in this class only by setPttTouched, always as the inverse of the pressed flag
     * stored in pttTouchHeld.
     */
    public static boolean pttReleased;
    public static int focusedStage;
    public static String channelIp = "";
    public static String groupNumberA = "";
    public static String groupNameA = "";
    public static String groupValueA = "";
    public static String groupNumberB = "";
    public static String groupNameB = "";
    public static String groupValueB = "";
    public static String currentGroupName = "";
    public static String currentGroupNumber = "";
    public static String talkStateText = "";
    public static String m = "";
    /**
     * Separate from pttTouchHeld: setPttTouched changes only the touch flag and pttReleased, never
     * this one.
     */
    public static boolean pttKeyHeld;
    public static boolean pttTouchHeld;

    /**
     * Maps a call-state code to localized text using two ranges: 0x10–0x13 and 0x20–0x24. Every
     * other value, including 0x14–0x1F, yields an empty string rather than null.
     * getCauseDescription calls it with the six state bits of a timer time-out and joins the
     * result after a space, so an unknown state leaves the text ending in a space.
     */
    public static String getStatusDescription(int i, Context context) {
        switch (i){
            case 0x10:
                return context.getString(StringResourceIds.str_case_registration_request);
            case 0x11:
                return context.getString(StringResourceIds.str_case_off_line_scanning);
            case 0x12:
                return context.getString(StringResourceIds.str_case_periodic_registration);
            case 0x13:
                return context.getString(StringResourceIds.str_case_modify_user_properties);
            default:
                // The inner switch is reached only when the outer one found no match, so together
                // they act as one lookup; 0x21, for example, returns the waiting-for-connection
                // string.
                switch (i){
                    case 0x20:
                        return context.getString(StringResourceIds.str_case_waiting_for_confirmation_of_receipt);
                    case 0x21:
                        return context.getString(StringResourceIds.str_case_waiting_for_connection);
                    case 0x22:
                        return context.getString(StringResourceIds.str_case_waiting_for_the_user_to_respond);
                    case 0x23:
                        return context.getString(StringResourceIds.str_case_waiting_for_the_connection_to_respond);
                    case 0x24:
                        return context.getString(StringResourceIds.str_case_the_post_call_heart_timer);
                    default:
                        return "";
                }
        }
    }

    public static void logStackIfFalse(boolean condition) {
        if (!condition) {
            // The stack trace is built but not otherwise used
            Log.getStackTraceString(new Throwable());
        }
    }

    /**
     * Inserts one ordering row for a channel in a group through the caller's already open
     * database; it neither opens nor closes the database itself. ip comes from PickStore's picked
     * value and create_time from CommonUtils at call time. SQLiteDatabase.insert returns -1 when
     * the row cannot be written, which is logged as a warning. Any exception is caught and logged,
     * so the caller never sees a failure and gets no row id back.
     */
    public static void insertChannelOrder(SQLiteDatabase database, String account, int channelId, long groupId, int sortOrder) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("account", account);
            contentValues.put("ip", PickStore.getPickedIp());
            contentValues.put("channel_id", channelId);
            contentValues.put("group_id", groupId);
            contentValues.put("sort_order", sortOrder);
            contentValues.put("create_time", CommonUtils.currentDateTime());

            long insert = database.insert("channel_order", null, contentValues);
            if (insert == -1){
                CommonUtils.logWarning("ham_ChannelOrderConfig", "账号" + account + ",信道id是" + channelId + ",分组id是" + groupId + ",排序号码是" + sortOrder + "失败,rowId==" + insert);
            } else {
                CommonUtils.logInfo("ham_ChannelOrderConfig", "账号" + account + ",信道id是" + channelId + ",分组id是" + groupId + ",排序号码是" + sortOrder + "成功, rowId==" + insert);
            }
        } catch (Exception e2) {
            CommonUtils.logException("ham_ChannelOrderConfig", "给 信道记录排序 异常。", e2);
        }
    }

    /**
     * Checks that the organization number read from the ORG/NUM entry through Compat.readIni
     * equals the fixed number written below, and returns that result. The constant sits on the
     * left of equals, so a null read simply counts as a mismatch instead of throwing. On a
     * mismatch the text "account, not-belong-to text, company text" is logged. It is shown in
     * textView through a DispatchRunnable when textView is non-null. IdtLib.clear() is then called
     * if clearOnMismatch is set.
     */
    public static boolean d(Activity activity, String account, TextView textView, boolean clearOnMismatch) {
        String orgNum = Compat.readIni("ORG", "NUM");
        boolean equals = "2022060912281752".equals(orgNum);
        String companyName = activity.getString(StringResourceIds.str_company_vham);
        CommonUtils.logInfo("ham_UnitValidator",
                "idt开发包返回 " + account + " 的单位编号是" + orgNum + ";当前版本 " + companyName + " 的编号是2022060912281752;符合预期吗" + equals);
        if (!equals) {
            String message = account + " " + activity.getString(
                    StringResourceIds.str_not_belong_to) + " " + companyName;
            CommonUtils.logInfo("ham_UnitValidator", message);
            if (textView != null) {
                // Posting through runOnUiThread lets this method run off the main thread while the
                // TextView update still happens on it; when already on the main thread the
                // runnable runs at once.
                activity.runOnUiThread(new DispatchRunnable(textView, message, 13, false));
            }
            if (clearOnMismatch) {
                // The UI message is queued before IdtLib.clear() runs, and the method returns
                // false whether or not clearing happened.
                IdtLib.clear();
                CommonUtils.logWarning("ham_UnitValidator", "单位不匹配，已注销账号" + account);
            }
        }

        return equals;
    }

    /**
     * Closes a resource at the end of a use-style block. With no pending cause, close() runs
     * directly and any IOException from it propagates to the caller. With a pending cause, a
     * failure from close() is attached to cause as a suppressed exception and swallowed, so cause
     * stays the exception the caller goes on to handle.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
            // Catching Throwable keeps even an Error thrown by close() from replacing cause; it
            // only shows up in cause's suppressed list.
            ExceptionsKt.addSuppressed(cause, th);
        }
    }

    /**
     * Clamps value into the symmetric range from -4611686018427387903 to 4611686018427387903, both
     * bounds inclusive. For example Long.MAX_VALUE returns 4611686018427387903,
     * -5000000000000000000 returns -4611686018427387903, and 42 comes back unchanged.
     */
    public static long clampToSafeLong(long value) {
        if (value < -4611686018427387903L) {
            return -4611686018427387903L;
        } else {
            return value > 4611686018427387903L ? 4611686018427387903L : value;
        }
    }

    /**
     * Turns a call cause code into localized text. Codes whose low byte is 14 are handled first as
     * timer time-outs and return at once. Every other code goes through the plain switch, which
     * falls back to the unknown-cause text.
     */
    public static String getCauseDescription(int cause, Context context) {
        // Fallback text is the unknown-cause string with the raw number appended, e.g. cause 63,
        // which has no case, gives that string followed by "63". The timer branch never uses it.
        String description = context.getResources().getString(StringResourceIds.str_cause_unknown) + cause;
        // Timer time-outs carry the timer owner in bits 14-15 and the timer state in bits 8-13
        if (14 == (cause & 0xff)) {
            // Worked example: cause 0x210E (8462) has low byte 0x0E = 14, owner 0x210E & 0xC000 =
            // 0 and state (0x210E & 0x3F00) >> 8 = 0x21, so the result is the IDT timer text, a
            // space, and the waiting-for-connection text.
            int timerOwner = 0xc000 & cause;
            int timerState = (cause & 0x3f00) >> 8;
            // The owner mask gives only four values; 0xC000 falls to the default and returns the
            // generic timer text with no state part.
            switch (timerOwner) {
                case 0:
                    return context.getString(StringResourceIds.str_case_idt_timer_time_out) + " " + getStatusDescription(timerState, context);
                case 16384:
                    return context.getString(StringResourceIds.str_case_mc_timer_time_out) + " " + getStatusDescription(timerState, context);
                case 32768:
                    return context.getString(StringResourceIds.str_case_mg_timer_time_out) + " " + getStatusDescription(timerState, context);
                default:
                    return context.getString(StringResourceIds.str_case_timer_time_out);
            }
        }

        // Cases using context.getString and context.getResources().getString return the same text,
        // since Context.getString reads from the context's resources.
        switch (cause) {
            case 0:
                description = context.getResources().getString(StringResourceIds.str_case_normal);
                break;
            case 1:
                description = context.getResources().getString(StringResourceIds.str_case_no_distribution_number);
                break;
            case 2:
                description = context.getResources().getString(StringResourceIds.str_case_aimless_route);
                break;
            case 3:
                description = context.getResources().getString(StringResourceIds.str_case_user_busy);
                break;
            case 4:
                description = context.getResources().getString(StringResourceIds.str_case_user_no_answer);
                break;
            case 5:
                description = context.getResources().getString(StringResourceIds.str_case_call_rejected);
                break;
            case 6:
                description = context.getResources().getString(StringResourceIds.str_case_route_error);
                break;
            case 7:
                description = context.getResources().getString(StringResourceIds.str_case_equipment_refuse);
                break;
            case 8:
                description = context.getResources().getString(StringResourceIds.str_case_error_ip_call);
                break;
            case 9:
                description = context.getResources().getString(StringResourceIds.str_case_unspecified);
                break;
            case 10:
                description = context.getResources().getString(StringResourceIds.str_case_temp_error);
                break;
            case 11:
                description = context.getResources().getString(StringResourceIds.str_case_resources_unavailable);
                break;
            case 12:
                description = context.getResources().getString(StringResourceIds.str_case_err_call_num);
                break;
            case 13:
                description = context.getResources().getString(StringResourceIds.str_case_mandatory_im_missing);
                break;
            case 14:
                description = context.getResources().getString(StringResourceIds.str_case_timer_time_out);
                break;
            case 15:
                description = context.getResources().getString(StringResourceIds.str_case_user_refused);
                break;
            case 16:
                description = context.getResources().getString(StringResourceIds.str_case_called_stop);
                break;
            case 17:
                description = context.getResources().getString(StringResourceIds.str_case_user_not_exist);
                break;
            case 18:
                description = context.getResources().getString(StringResourceIds.str_case_not_accessible);
                break;
            case 19:
                description = context.getResources().getString(StringResourceIds.str_case_user_close_phone);
                break;
            case 20:
                description = context.getResources().getString(StringResourceIds.str_case_forced_stitches);
                break;
            case 21:
                description = context.getResources().getString(StringResourceIds.str_case_switch_stitches);
                break;
            case 22:
                description = context.getResources().getString(StringResourceIds.str_case_call_conflict);
                break;
            case 23:
                description = context.getResources().getString(StringResourceIds.str_case_unable_connected_temporarily);
                break;
            case 24:
                description = context.getResources().getString(StringResourceIds.str_case_authentication_error);
                break;
            case 25:
                description = context.getResources().getString(StringResourceIds.str_case_need_authentication);
                break;
            case 26:
                description = context.getResources().getString(StringResourceIds.str_case_sdp_chose_err);
                break;
            case 27:
                description = context.getResources().getString(StringResourceIds.str_case_media_resource_error);
                break;
            case 28:
                description = context.getResources().getString(StringResourceIds.str_case_internal_error);
                break;
            case 29:
                description = context.getResources().getString(StringResourceIds.str_case_priority_not_enough);
                break;
            case 30:
                description = context.getResources().getString(StringResourceIds.str_case_business_conflict);
                break;
            case 31:
                description = context.getResources().getString(StringResourceIds.str_case_automatic_recall);
                break;
            case 32:
                description = context.getResources().getString(StringResourceIds.str_case_call_not_exist);
                break;
            case 33:
                description = context.getResources().getString(StringResourceIds.str_case_repeat_registration);
                break;
            case 34:
                description = context.getResources().getString(StringResourceIds.str_case_mg_off_line);
                break;
            case 35:
                description = context.getResources().getString(StringResourceIds.str_case_leave_the_call_by_dispatcher);
                break;
            case 36:
                description = context.getResources().getString(StringResourceIds.str_case_db_operation_err);
                break;
            case 37:
                description = context.getResources().getString(StringResourceIds.str_case_to_much_user);
                break;
            case 38:
                description = context.getResources().getString(StringResourceIds.str_case_the_same_user_number);
                break;
            case 39:
                description = context.getResources().getString(StringResourceIds.str_case_the_same_ip);
                break;
            case 40:
                description = context.getResources().getString(StringResourceIds.str_case_parameter_error);
                break;
            case 41:
                description = context.getResources().getString(StringResourceIds.str_case_the_same_group_number);
                break;
            case 42:
                description = context.getResources().getString(StringResourceIds.str_case_to_much_group);
                break;
            case 43:
                description = context.getResources().getString(StringResourceIds.str_case_group_not_exist);
                break;
            case 44:
                description = context.getResources().getString(StringResourceIds.str_case_the_same_user_name);
                break;
            case 45:
                description = context.getResources().getString(StringResourceIds.str_case_oam_err);
                break;
            case 46:
                description = context.getResources().getString(StringResourceIds.str_case_address_format_error);
                break;
            case 47:
                description = context.getResources().getString(StringResourceIds.str_case_invalid_dns_or_ip);
                break;
            case 48:
                description = context.getString(StringResourceIds.str_case_unsupported_business);
                break;
            case 49:
                description = context.getString(StringResourceIds.str_case_no_media_data);
                break;
            case 50:
                description = context.getString(StringResourceIds.str_case_recall);
                break;
            case 51:
                description = context.getString(StringResourceIds.str_case_link_disconnect);
                break;
            case 52:
                description = context.getString(StringResourceIds.str_case_this_node_has_no_permission);
                break;
            case 53:
                description = context.getString(StringResourceIds.str_case_the_same_organization_number);
                break;
            case 54:
                description = context.getString(StringResourceIds.str_case_the_same_organization_name);
                break;
            case 55:
                description = context.getString(StringResourceIds.str_case_unassigned_organization_number);
                break;
            case 56:
                description = context.getString(StringResourceIds.str_case_in_other_organizations);
                break;
            case 57:
                description = context.getString(StringResourceIds.str_case_group_call_already_exist);
                break;
            case 58:
                description = context.getString(StringResourceIds.str_case_meeting_already_exist);
                break;
            case 59:
                description = context.getResources().getString(StringResourceIds.str_case_mg_timer_time_out);
                break;
            case 60:
                description = context.getString(StringResourceIds.str_case_error_segment_format);
                break;
            case 61:
                description = context.getString(StringResourceIds.str_case_user_number_conflict);
                break;
            case 62:
                description = context.getString(StringResourceIds.str_case_group_number_conflict);
                break;
            case 65:
                description = context.getString(StringResourceIds.str_case_extranet_user);
                break;
            case 66:
                description = context.getString(StringResourceIds.str_case_unconditional_call_forward_spin);
                break;
            case 67:
                description = context.getString(StringResourceIds.str_case_call_forward_in_case_of_emergency);
                break;
            case 68:
                description = context.getString(StringResourceIds.str_case_out_of_reach);
                break;
            case 69:
                description = context.getString(StringResourceIds.str_case_unresponsive_call_forward);
                break;
            case 70:
                description = context.getString(StringResourceIds.str_case_maximum_number_of_forward_turns_reached);
                break;
            case 71:
                description = context.getString(StringResourceIds.str_case_oam_operation_is_not_authorized);
                break;
            case 72:
                description = context.getString(StringResourceIds.str_case_error_number);
                break;
            case 73:
                description = context.getString(StringResourceIds.str_case_resource_not_enough);
                break;
            case 74:
                description = context.getString(StringResourceIds.str_case_organization_expire);
                break;
            case 75:
                description = context.getString(StringResourceIds.str_case_user_expire);
                break;
            case 76:
                description = context.getString(StringResourceIds.str_case_the_same_route_name);
                break;
            case 77:
                description = context.getString(StringResourceIds.str_case_unassigned_route);
                break;
            case 78:
                description = context.getString(StringResourceIds.str_case_oam_forward);
                break;
            case 79:
                description = context.getString(StringResourceIds.str_case_primary_number_not_configured);
                break;
            case 80:
                description = context.getString(StringResourceIds.str_no_other_user_on_line);
                break;
            case 81:
                description = context.getString(StringResourceIds.str_start_group_call_but_not_your_locked_group);
                break;
            case 82:
                description = context.getString(StringResourceIds.str_no_user_on_line_in_group);
                break;
            case 85:
                description = context.getString(StringResourceIds.str_case_no_permission_to_use_this_feature);
                break;
            case 87:
                description = context.getString(StringResourceIds.str_case_stop_listening);
                break;
            case 100:
                description = context.getResources().getString(StringResourceIds.str_case_your_device_not_support_an_external_camera);
                break;
            // 16384 has low byte 0, so it skips the timer branch and lands here; as a whole code
            // it gives the MC timer text, the same text owner bits 0x4000 select above.
            case 16384:
                description = context.getResources().getString(StringResourceIds.str_case_mc_timer_time_out);
                break;
            // 32768 likewise bypasses the timer branch, but as a whole code it maps to the
            // not-in-segment text, not to the MG timer text that owner bits 0x8000 select above.
            case 32768:
                description = context.getString(StringResourceIds.str_case_not_in_segment);
                break;
            // Unlisted codes such as 63, 64, 83, 84 or 86 keep the unknown-cause text with the
            // number that was built at the start.
            default:
                break;
        }
        return description;
    }

    /**
     * Deletes the channel_v6 row whose id and account both match and returns the affected row
     * count. The count is 0 when the id does not exist or belongs to another account. The picked
     * IP is read only for the log line and does not narrow the delete. channel_order rows pointing
     * at the channel are not touched here.
     */
    public static int deleteChannel(BaseActivity activity, int id, String account) {
        String pickedIp = PickStore.getPickedIp();
        BitmapFileEncoder db = BitmapFileEncoder.getInstance(activity);
        SQLiteDatabase database = db.open();
        CommonUtils.logDebug("ham_chv6", "deleteChannel删除信道channelId==" + id + ",account==" + account + ",ip==" + pickedIp);

        int i = database.delete("channel_v6", "id = ? and account = ?", new String[]{("" + id), account});
        CommonUtils.logDebug("ham_chv6", "deleteChannel,根据id==" + id + ",账号==" + account + "删除信道,受影响行数==" + i);
        db.close();

        return i;
    }

    /**
     * Inserts a channel row and appends it to the account's default group, returning the channel
     * row id or -1 if the insert failed. The default group is resolved first. It is the id of the
     * channel_groups row with is_default = 1 for the account, or, when none exists, the id
     * returned by PickStore.insertDefaultGroup. A default group can therefore be created even when
     * the channel insert then fails. A channel_order row is added only after a successful insert.
     */
    public static long insertChannel(Context context, ChannelV6Bean channel) {
        BitmapFileEncoder db = BitmapFileEncoder.getInstance(context);
        SQLiteDatabase database = db.open();
        ContentValues values = new ContentValues();

        values.put("account", channel.getAccount());
        values.put("ip", channel.getIp());
        values.put("group_number", channel.getGroupNumber());
        values.put("group_name", channel.getGroupName());
        values.put("local_group_name", channel.getLocalGroupName());

        // A second open() supplies the database for the group lookup. On both the success and the
        // failure path, the close() calls at the end match the open() calls in number.
        BitmapFileEncoder db2 = BitmapFileEncoder.getInstance(context);
        SQLiteDatabase database2 = db2.open();

        String[] strArr = new String[1];
        String account = channel.getAccount();

        strArr[0] = account;
        Cursor query = database2.rawQuery("SELECT id FROM channel_groups WHERE account = ? AND is_default = 1", strArr);
        long groupId = -1;

        // The cursor is closed on both branches before anything else runs, including the
        // insertDefaultGroup call.
        if (query.moveToFirst()) {
            groupId = query.getLong(0);
            query.close();
            CommonUtils.logInfo("ham_ChannelGroupDAO", "找到默认分组,ID:" + groupId);
        } else {
            query.close();
            CommonUtils.logWarning("ham_ChannelGroupDAO", "没 找到默认分组! ");
            groupId = PickStore.insertDefaultGroup(account, database2);
            CommonUtils.logWarning("ham_ChannelGroupDAO", "创建默认分组后 ID:" + groupId);
        }

        long rowId = database.insert("channel_v6", null, values);
        CommonUtils.logDebug("ham_chv6", "插入一条 Channel(信道) 记录,行号==" + rowId);

        if (rowId != -1) {
            SQLiteDatabase database3 = BitmapFileEncoder.getInstance(context).open();

            Cursor countQuery = database3.rawQuery(
                    "SELECT COUNT(*) FROM channel_order WHERE account = ?  AND group_id = ?", new String[]{channel.getAccount(), String.valueOf(groupId)});

            // The count starts at 0 and is taken only if the row exists and is not null, so an
            // empty group gives sort_order 1; with three existing rows for this account and group
            // the new row gets 4.
            int i = 0;
            if (countQuery.moveToFirst() && !countQuery.isNull(0)) {
                i = countQuery.getInt(0);
            }
            countQuery.close();

            // Unlike insertChannelOrder, this row is written with no ip or create_time values.
            ContentValues orderValues = new ContentValues();
            orderValues.put("account", channel.getAccount());
            orderValues.put("channel_id", rowId);
            orderValues.put("group_id", groupId);
            orderValues.put("sort_order", i + 1);

            long orderRowId = database3.insert("channel_order", null, orderValues);
            CommonUtils.logInfo("ham_ChannelOrderDAO", "将信道添加到分组,返回的ID是" + orderRowId);
            BitmapFileEncoder.getInstance(context).close();
        }

        db2.close();
        db.close();

        return rowId;
    }

    /**
     * Returns true only when the configured locale's language equals that of
     * Locale.SIMPLIFIED_CHINESE ("zh") and its country is exactly "CN". zh_CN gives true, while
     * zh_TW, zh with no country, and en_US give false. Any exception during the check is logged
     * and the method answers true, so a failure is treated like simplified Chinese.
     */
    public static boolean k(BaseActivity context) {
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            StringBuilder sb = new StringBuilder();

            CommonUtils.logDebug("ham_LanguageUtil", sb.append("当前系统使用的语言语言代码:").append(locale.getLanguage()).toString());
            CommonUtils.logDebug("ham_LanguageUtil", "中文简体语言代码:" + Locale.SIMPLIFIED_CHINESE.getLanguage());
            CommonUtils.logDebug("ham_LanguageUtil", "中文繁体语言代码:" + Locale.TRADITIONAL_CHINESE.getLanguage());
            CommonUtils.logDebug("ham_LanguageUtil", "大陆简体中文 的 国家(地区)代码是CN");
            CommonUtils.logDebug("ham_LanguageUtil", "当前的 国家(地区)代码是" + locale.getCountry());

            boolean allConditionsMet = (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage()) && locale.getCountry().equals("CN"));
            CommonUtils.logDebug("ham_LanguageUtil", "最终判断,是大陆简体中文吗" + allConditionsMet);

            return allConditionsMet;
        } catch (Exception e2) {
            CommonUtils.logException("ham_LanguageUtil", "判断系统语言是不是中文简体出现异常", e2);

            return true;
        }
    }

    /**
     * Copies the cursor's current row into a new ChannelV6Bean without moving the cursor, so the
     * caller must have positioned it first. getColumnIndex returns -1 for a column absent from the
     * result set. Such a column yields 0 for id and "" for the text fields instead of an
     * exception.
     */
    public static ChannelV6Bean readChannel(Cursor cursor) {
        ChannelV6Bean channel = new ChannelV6Bean();
        int columnIndex = cursor.getColumnIndex("id");
        channel.setId(columnIndex >= 0 ? cursor.getInt(columnIndex) : 0);

        int columnIndex2 = cursor.getColumnIndex("account");
        channel.setAccount(columnIndex2 >= 0 ? cursor.getString(columnIndex2) : "");

        int columnIndex3 = cursor.getColumnIndex("ip");
        channel.setIp(columnIndex3 >= 0 ? cursor.getString(columnIndex3) : "");

        int columnIndex4 = cursor.getColumnIndex("group_number");
        channel.setGroupNumber(columnIndex4 >= 0 ? cursor.getString(columnIndex4) : "");

        int columnIndex5 = cursor.getColumnIndex("group_name");
        channel.setGroupName(columnIndex5 >= 0 ? cursor.getString(columnIndex5) : "");

        int columnIndex6 = cursor.getColumnIndex("local_group_name");
        channel.setLocalGroupName(columnIndex6 >= 0 ? cursor.getString(columnIndex6) : "");

        return channel;
    }

    /**
     * Returns every channel_v6 row of the account in ascending id order as ChannelV6Bean objects.
     * Rows whose group_number is null or empty are left out, since TextUtils.isEmpty covers both.
     * With no matching rows the list is empty, never null. The cursor is closed in the finally
     * block and the database after it.
     */
    public static ArrayList queryChannels(FragmentActivity fragmentActivity, String account) {
        PickStore.getPickedIp();
        BitmapFileEncoder db = BitmapFileEncoder.getInstance(fragmentActivity);
        SQLiteDatabase database = db.open();
        String[] strArr = {account};

        ArrayList arrayList = new ArrayList();
        Cursor query = null;

        try {
            query = database.query("channel_v6", null, "account = ?", strArr, null, null, "id asc");
            if (query != null && query.getCount() > 0) {
                CommonUtils.logDebug("ham_chv6", "查询所有Channel记录,数量=" + query.getCount());
                // moveToNext from the initial position before the first row visits each row
                // exactly once.
                while (query.moveToNext()) {
                    int columnIndex = query.getColumnIndex("group_number");
                    if (columnIndex >= 0 && !TextUtils.isEmpty(query.getString(columnIndex))) {
                        arrayList.add(readChannel(query));
                    }
                }
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }

        db.close();
        CommonUtils.logDebug("ham_chv6", "有频率值的记录条数,list.size=" + arrayList.size());

        return arrayList;
    }

    /**
     * Finds the largest channel_v6 id across all accounts, since no selection is given: it sorts
     * ids ascending and reads the last row. An empty table returns 0. On the found path the
     * database is closed before the return and the finally block then closes the cursor.
     */
    public static int queryMaxChannelId(BaseActivity activity) {
        BitmapFileEncoder db = BitmapFileEncoder.getInstance(activity);
        SQLiteDatabase database = db.open();

        Cursor cursor = database.query("channel_v6", new String[]{"id"}, null, null, null, null, "id asc");
        try {
            if (cursor != null && cursor.getCount() > 0) {
                CommonUtils.logDebug("ham_chv6", "查询 最大id的Channel记录 ");

                if (cursor.moveToLast()) {
                    int columnIndex = cursor.getColumnIndex("id");
                    int id = columnIndex >= 0 ? cursor.getInt(columnIndex) : 0;

                    CommonUtils.logDebug("ham_chv6", "找到最大id的Channel,id=" + id);
                    db.close();
                    return id;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        db.close();
        CommonUtils.logDebug("ham_chv6", "最大id的Channel,它的id=0");
        return 0;
    }

    /**
     * Returns the channel with this id for this account, or null when none matches; if several
     * rows match, only the first is read.
     */
    public static ChannelV6Bean queryChannel(Context context, String account, int channelId) {
        BitmapFileEncoder db = BitmapFileEncoder.getInstance(context);
        Cursor query = db.open().query("channel_v6", null, "account = ? and id = ?", new String[]{account, ("" + channelId)}, null, null, null);

        ChannelV6Bean channel = null;
        try {
            if (query != null && query.getCount() > 0) {
                query.moveToFirst();
                channel = readChannel(query);
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }

        db.close();

        return channel;
    }

    /**
     * Looks up a channel by exact match on account, group number, group name and local group name
     * at once, and returns the first matching row or null. A row that differs in any one field,
     * such as only the local group name, is not found.
     */
    public static ChannelV6Bean findChannel(Context context, String account, String groupNumber, String groupName, String localGroupName) {
        BitmapFileEncoder db = BitmapFileEncoder.getInstance(context);
        SQLiteDatabase database = db.open();

        String selection = "account = ?  and group_number = ?  and group_name = ?  and local_group_name = ? ";
        String[] selectionArgs = {account, groupNumber, groupName, localGroupName};

        Cursor query = database.query("channel_v6", null, selection, selectionArgs,
                null, null, null);

        ChannelV6Bean channel = null;
        try {
            if (query != null && query.getCount() > 0) {
                query.moveToFirst();
                channel = readChannel(query);
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        db.close();

        return channel;
    }

    /**
     * The touch PTT is pressed (true) or let go (false); pttReleased is always its opposite after
     * this call.
     */
    public static void setPttTouched(boolean pressed) {
        pttReleased = !pressed;
        pttTouchHeld = pressed;
    }

    /**
     * Builds the half-open range from startInclusive until endExclusive as a closed IntRange
     * ending at endExclusive - 1. rangeUntil(0, 5) is 0..4, and rangeUntil(3, 3) is 3..2, which
     * IntRange treats as empty. The Integer.MIN_VALUE guard is needed because MIN_VALUE - 1 would
     * wrap to Integer.MAX_VALUE and produce a huge range.
     */
    public static IntRange rangeUntil(int startInclusive, int endExclusive) {
        if (endExclusive <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(startInclusive, endExclusive - 1);
    }

    /**
     * Overwrites the stored fields of the channel_v6 row matching both the bean's id and account,
     * and returns the number of rows changed: 0 when no row has that id for that account. The id
     * and account columns are written with the values they are matched on, so the row keeps its
     * key and owner.
     */
    public static int updateChannel(Context context, ChannelV6Bean channel) {

        BitmapFileEncoder db = BitmapFileEncoder.getInstance(context);
        SQLiteDatabase database = db.open();
        ContentValues values = new ContentValues();

        values.put("id", channel.getId());
        values.put("account", channel.getAccount());
        values.put("ip", channel.getIp());
        values.put("group_number", channel.getGroupNumber());
        values.put("group_name", channel.getGroupName());
        values.put("local_group_name", channel.getLocalGroupName());

        int i = database.update("channel_v6", values, "id = ? and account = ?", new String[]{("" + channel.getId()), channel.getAccount()});
        CommonUtils.logDebug("ham_chv6", "根据id==" + channel.getId() + ",账号==" + channel.getAccount() + "更新 Channel(信道) 记录,受影响行数==" + i);
        db.close();
        return i;
    }
}
