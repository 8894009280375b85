/*
 * Keeps per-account pick state in SQLite: a mode pick and a channel pick for each account and
 * position, plus default frequency, channel and link records for positions 0 and 1. Each database
 * method gets the shared helper from BitmapFileEncoder.getInstance and opens it. It runs one
 * query, insert or update, closes any cursor in a finally block and then closes the helper.
 * Callers usually check with a has... method and then choose insert or update, and missing ip
 * values come from the ip_picked preference through getPickedIp. The object also holds device
 * activation checks, reflective GlideModule creation, coroutine start helpers and a buffered
 * stream copy.
 */
package com.bumptech.glide

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.module.GlideModule
import app.hasLinkRecord
import app.insertLink
import app.data.BitmapFileEncoder
import app.res.StringResourceIds
import app.util.CommonUtils
import app.util.HamUtils2
import com.zenlelio.ham.base.BaseActivity
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean
import com.zenlelio.ham.bean.FrequencyV6Bean
import com.zenlelio.ham.bean.LinkV7Bean
import com.zenlelio.ham.bean.ModePickInfoV6Bean
import device.ModelWhitelist
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import org.apache.commons.net.io.CopyStreamException

object PickStore {

    @JvmField
    var limitActivated = false
    @JvmField
    var lastMessage = ""

    @JvmField
    var lastUpdateMillis: Long = 0

    @JvmField
    var startMillis: Long = 0
    @JvmField
    var endMillis: Long = 0
    @JvmField
    var pendingAccount = ""

//####################
// 模式选中表
//#########################
    @JvmStatic
    fun hasModePickRecord(context: Context, account: String, position: Int): Boolean {
        // Returns whether any pick_mode_info_v6 row matches the account and position; the row
        // content is not read, only its presence.
        val helper = BitmapFileEncoder.getInstance(context)
        val db: SQLiteDatabase = helper.open()

        // Selection arguments are strings, so the position is turned into text; position 3 becomes
        // "3".
        val args = arrayOf(account, "" + position)
        val whereClause = "account = ? and position = ?"
        var cursor: Cursor? = null
        var exists = false
        try {
            cursor = db.query(
                "pick_mode_info_v6",
                null,
                whereClause,
                args,
                null,
                null,
                null
            )
            // moveToFirst already fails on an empty cursor, so exists is true only when at least
            // one row matched, and a null cursor gives false.
            exists = cursor?.moveToFirst() == true && cursor.count > 0
        } finally {
            cursor?.close()
        }
        CommonUtils.logDebug(
            "ham_modePick",
            "账号为" + account + "位置为" + position + "的 模式选中 记录存在吗?" + exists
        )
        helper.close()
        return exists
    }
    /**
     * Loads the first mode pick row for the account and position, or returns null when none
     * matches; the fields are copied by readModePickInfo.
     */
    @JvmStatic
    fun queryModePick(context: Context, account: String, position: Int): ModePickInfoV6Bean? {
        getPickedIp()
        val helper = BitmapFileEncoder.getInstance(context)
        val db: SQLiteDatabase = helper.open()
        var bean: ModePickInfoV6Bean? = null
        val args = arrayOf(account, "" +  position)
        val whereClause = "account = ? and position = ?"
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "pick_mode_info_v6",
                null,
                whereClause,
                args,
                null,
                null,
                null
            )
            // If several rows share the same account and position, only the first one the cursor
            // returns is read.
            if (cursor?.moveToFirst() == true && cursor.count > 0) {
                bean = readModePickInfo(cursor)
            }
        } finally {
            cursor?.close()
        }
        helper.close()
        return bean
    }
    // 只设置游标中存在的列
    @JvmStatic
    fun readModePickInfo(cursor: Cursor?): ModePickInfoV6Bean? {
        // The cursor must be non-null and already positioned on a row; a null cursor makes the !!
        // throw NullPointerException. Fields whose column is absent keep whatever the
        // ModePickInfoV6Bean constructor set, and the bean is returned in every case, so the
        // result is never null.
        val infoBean = ModePickInfoV6Bean()
        var columnIndex: Int
        columnIndex = cursor!!.getColumnIndex("id")
        if (columnIndex >= 0) {
            infoBean.setId(cursor.getInt(columnIndex))
        }
        columnIndex = cursor.getColumnIndex("account")
        if (columnIndex >= 0) {
            infoBean.setAccount(cursor.getString(columnIndex))
        }
        columnIndex = cursor.getColumnIndex("ip")
        if (columnIndex >= 0) {
            infoBean.setIp(cursor.getString(columnIndex))
        }
        columnIndex = cursor.getColumnIndex("position")
        if (columnIndex >= 0) {
            infoBean.setPosition(cursor.getInt(columnIndex))
        }
        columnIndex = cursor.getColumnIndex("current_mode")
        if (columnIndex >= 0) {
            infoBean.setCurrentMode(cursor.getInt(columnIndex))
        }
        return infoBean
    }
    /**
     * Rewrites the mode pick rows matching the bean's account and position and returns how many
     * rows changed; 0 means no row matched, which a caller can use to fall back to insertModePick.
     * The id column is not written, so existing ids stay. In the log, current mode 0, 1 and 2 read
     * as frequency, channel and link mode; any other value is still stored and logged as unknown.
     */
    @JvmStatic
    fun updateModePick(context: Context?, bean: ModePickInfoV6Bean): Int {
        var ret = 0
        val helper: BitmapFileEncoder = BitmapFileEncoder.getInstance(context)
        val db: SQLiteDatabase = helper.open()
        val values = ContentValues()
        values.put("account", bean.getAccount())
        values.put("ip", bean.getIp())
        values.put("position", bean.getPosition())
        values.put("current_mode", bean.getCurrentMode())

        val whereClause = "account = ? and position = ?"
        // For account "a" and position 1 the arguments are ["a", "1"], matching the two
        // placeholders in order.
        val whereArgs = arrayOf(bean.getAccount(), "" + bean.getPosition())

        //修改
        ret = db.update("pick_mode_info_v6", values, whereClause, whereArgs)
        val msng = "根据位置==" + bean.getPosition() + ",账号==" + bean.getAccount() + "更新为 " +
                (if (bean.getCurrentMode() == 0) "频率模式" else if (bean.getCurrentMode() == 1) "信道模式" else if (bean.getCurrentMode() == 2) "链路模式" else "未知模式") +
                ",受影响行数==" + ret

        CommonUtils.logInfo("ham_modePick", msng)
        helper.close()
        return ret
    }
    /**
     * Adds a mode pick row without checking for an existing one, so callers should test
     * hasModePickRecord first. The row id from insert, -1 on failure, is only logged and not
     * returned.
     */
    @JvmStatic
    fun insertModePick(context: Context?, bean: ModePickInfoV6Bean) {
        val rowId: Long
        val helper: BitmapFileEncoder = BitmapFileEncoder.getInstance(context)
        val db: SQLiteDatabase = helper.open()
        val values = ContentValues()
        values.put("account", bean.getAccount())
        values.put("ip", bean.getIp())
        values.put("position", bean.getPosition())
        values.put("current_mode", bean.getCurrentMode())
        //插入
        rowId = db.insert("pick_mode_info_v6", null, values)
        CommonUtils.logInfo(
            "ham_modePick",
            "插入一条 " +
                    (if (bean.getCurrentMode() == 0) "频率模式" else if (bean.getCurrentMode() == 1) "信道模式" else if (bean.getCurrentMode() == 2) "链路模式" else "未知模式") +
                    " 记录,行号=" + rowId
        )
        helper.close()
    }

//####################
// 信道(我的群组)选中表
//####################
    @JvmStatic
    fun hasChannelPickRecord(activity: FragmentActivity?, account: String?, position: Int): Boolean {
        // Same presence check as hasModePickRecord, but against channel_pick_info_v6.
        val helper: BitmapFileEncoder = BitmapFileEncoder.getInstance(activity)
        val db: SQLiteDatabase = helper.open()
        val args = arrayOf(account, "" + position)
        val whereClause = "account = ? and position = ?"
        var cursor: Cursor? = null
        var exists = false
        try {
            cursor = db.query(
                "channel_pick_info_v6",
                null,
                whereClause,
                args,
                null,
                null,
                null
            )
            exists = cursor?.moveToFirst() == true && cursor.count > 0
        } finally {
            cursor?.close()
        }
        CommonUtils.logDebug(
            "ham_channelPickV6",
            "账号为" + account + "位置为" + position + "的 信道(我的群组)选中 记录存在吗?" + exists
        )
        helper.close()
        return exists
    }
    /**
     * Loads the first channel pick row for the account and position, or null when none matches;
     * absent columns get defaults from readChannelPickInfo.
     */
    @JvmStatic
    fun queryChannelPick(context: Context?, account: String?, position: Int): ChannelPickInfoV6Bean? {
    getPickedIp()
    val helper = BitmapFileEncoder.getInstance(context)
    val db = helper.open()
    var bean: ChannelPickInfoV6Bean? = null
    val args = arrayOf(account, "" + position)
    val whereClause = "account = ? and position = ?"
    var cursor: Cursor? = null
    try {
        cursor = db.query(
            "channel_pick_info_v6",
            null,
            whereClause,
            args,
            null,
            null,
            null
        )
        if (cursor?.moveToFirst() == true && cursor.count > 0) {
            bean = readChannelPickInfo(cursor)
        }
    }finally {
        cursor?.close()
    }
    helper.close()
    return bean
}
    // 缺少的列使用默认值
    @JvmStatic
    fun readChannelPickInfo(cursor: Cursor?): ChannelPickInfoV6Bean? {
    // Unlike readModePickInfo, every field is set: an absent column gives 0 for id and position,
    // an empty string for account and ip, and -1 for both channel ids, the same -1 that
    // initPickDefaults writes for a new record.
    val infoBean = ChannelPickInfoV6Bean()
    var columnIndex: Int
    columnIndex = cursor!!.getColumnIndex("id")
    infoBean.setId(if (columnIndex >= 0) cursor.getInt(columnIndex) else 0)
    columnIndex = cursor.getColumnIndex("account")
    infoBean.setAccount(if (columnIndex >= 0) cursor.getString(columnIndex) else "")
    columnIndex = cursor.getColumnIndex("ip")
    infoBean.setIp(if (columnIndex >= 0) cursor.getString(columnIndex) else "")
    columnIndex = cursor.getColumnIndex("position")
    infoBean.setPosition(if (columnIndex >= 0) cursor.getInt(columnIndex) else 0)
    columnIndex = cursor.getColumnIndex("old_channel_id_picked")
    infoBean.setOldChannelIdPicked(if (columnIndex >= 0) cursor.getInt(columnIndex) else -1)
    columnIndex = cursor.getColumnIndex("channel_id_picked")
    infoBean.setChannelIdPicked(if (columnIndex >= 0) cursor.getInt(columnIndex) else -1)
    return infoBean
}
    /**
     * Matches by id and account rather than by position, so the bean must carry the id read from
     * the database; a bean whose id matches no row changes nothing. The affected row count is only
     * logged and nothing is returned.
     */
    @JvmStatic
    fun updateChannelPick(context: Context?, bean: ChannelPickInfoV6Bean) {

        val helper = BitmapFileEncoder.getInstance(context)
        val db: SQLiteDatabase = helper.open()
        val values = ContentValues()
        values.put("account", bean.getAccount())
        values.put("ip", bean.getIp())
        values.put("position", bean.getPosition())
        values.put("old_channel_id_picked", bean.getOldChannelIdPicked())
        values.put("channel_id_picked", bean.getChannelIdPicked())

        val whereClause = "id = ? and account = ?"
        // The id is turned into text for the placeholder; id 5 with account "a" gives ["5", "a"].
        val whereArgs = arrayOf(bean.getId().toString() + "", bean.getAccount())
        //修改
        val cnt = db.update("channel_pick_info_v6", values, whereClause, whereArgs)
        val msng = ("根据id==" + bean.getId()
                + ",账号==" + bean.getAccount() + "更新 信道(我的群组)选中 记录,受影响行数=" + cnt

                )
        CommonUtils.logInfo("ham_channelPickV6", msng)
        helper.close()
    }
    @JvmStatic
    fun insertChannelPick(activity: FragmentActivity?, bean: ChannelPickInfoV6Bean) {
        // Writes a new channel pick row without checking for duplicates; initPickDefaults calls
        // hasChannelPickRecord before it. An ip that is null or empty is taken from getPickedIp,
        // so the stored ip is empty only if the preference itself is empty.
        val helper = BitmapFileEncoder.getInstance(activity)
        val db = helper.open()
        val values = ContentValues()
        values.put("account", bean.getAccount())
        var ipc = bean.getIp()
        // ip 为空时使用默认值
        if (TextUtils.isEmpty(ipc)) {
            ipc = getPickedIp()
            CommonUtils.logInfo(
                "ham_channelPickV6",
                "插入一条 信道(我的群组)选中 记录,ip是空的,已重置为默认值"
            )
        }
        values.put("ip", ipc)
        values.put("position", bean.getPosition())

        values.put("old_channel_id_picked", bean.getOldChannelIdPicked())
        values.put("channel_id_picked", bean.getChannelIdPicked())

        //插入
        val rowId: Long
        // insert returns -1 on failure instead of throwing; the value is only logged.
        rowId = db.insert("channel_pick_info_v6", null, values)
        CommonUtils.logInfo("ham_channelPickV6", "插入一条 信道(我的群组)选中 记录,行号=" + rowId)
        helper.close()
    }

    /**
     * 为账号的位置 0 和 1 补齐缺少的频率、信道、链路选中记录, 并删除账号为 null 的频率记录
     */
    @JvmStatic
    fun initPickDefaults(activity: FragmentActivity?, account: String?) {
        // Six record kinds are seeded, each only when its has-check finds nothing, so repeated
        // calls for the same account only fill gaps. Order: frequency rows for positions 0 and 1,
        // then removal of frequency_v6 rows with a null account, then channel picks, then link
        // picks.
        if (!kotlin.collections.FrequencyStore.hasFrequencyRecord(activity, account, 0)) {
            val freqModePickBean: FrequencyV6Bean = buildFrequencyPickBean(0, account)
            kotlin.collections.FrequencyStore.insertFrequency(activity, freqModePickBean)
        }
        if (!kotlin.collections.FrequencyStore.hasFrequencyRecord(activity, account, 1)) {
            val freqModePickBean: FrequencyV6Bean = buildFrequencyPickBean(1, account)
            kotlin.collections.FrequencyStore.insertFrequency(activity, freqModePickBean)
        }
        val helper: BitmapFileEncoder = BitmapFileEncoder.getInstance(activity)
        val db: SQLiteDatabase = helper.open()
        try {
            // Runs on its own helper handle, closed right after. A failing delete is logged and
            // swallowed, so channel and link seeding still run.
            db.execSQL("delete from frequency_v6 where account is null")
        } catch (e: SQLException) {
            CommonUtils.logException("ham_freqV6", "删除账号为null的记录出错.", e)
        }
        helper.close()
        val hasChannelPickRecord = hasChannelPickRecord(activity, account, 0)
        if (!hasChannelPickRecord) {
            val bean = ChannelPickInfoV6Bean()
            bean.setAccount(account)
            bean.setPosition(0)
            // A new channel pick gets the preference ip and -1 for both the old and the current
            // channel id.
            bean.setIp(getPickedIp())
            bean.setOldChannelIdPicked(-1)
            bean.setChannelIdPicked(-1)
            insertChannelPick(activity, bean)
        }
        val hasChannelPickRecord2 = hasChannelPickRecord(activity, account, 1)
        if (!hasChannelPickRecord2) {
            val bean = ChannelPickInfoV6Bean()
            bean.setAccount(account)
            bean.setPosition(1)
            bean.setIp(getPickedIp())
            bean.setOldChannelIdPicked(-1)
            bean.setChannelIdPicked(-1)
            insertChannelPick(activity, bean)
        }
        // Link records are checked and inserted through hasLinkRecord and insertLink, with beans
        // built by buildLinkPickBean for the same position.
        val hasLinkPickRecord = hasLinkRecord(activity, account, 0)
        if (!hasLinkPickRecord) {
            val bean: LinkV7Bean = buildLinkPickBean(0, account)
            insertLink(activity, bean)
        }
        val hasLinkPickRecord2 = hasLinkRecord(activity, account, 1)
        if (!hasLinkPickRecord2) {
            val bean: LinkV7Bean = buildLinkPickBean(1, account)
            insertLink(activity, bean)
        }
    }


    /**
     * Builds a link bean for the preference ip with every text field empty, priority 7, country id
     * -1, receive-only 0, active 1 and all counts and sort order 0. Created and updated times come
     * from one HamUtils2.getCurrentTimeString call, so a new record starts with equal timestamps.
     */
    @JvmStatic
    fun buildLinkPickBean(position: Int , account: String? ): LinkV7Bean {
        val bean: LinkV7Bean = LinkV7Bean()
        bean.setAccount(account)
        val ip: String = getPickedIp()
        bean.setIp(ip)
        bean.setPosition(position)
        bean.setOld_group_number("")
        bean.setOld_group_name("")
        bean.setGroup_number("")
        bean.setGroup_name("")
        bean.setGTYPE("")
        bean.setPRIORITY(7)
        bean.setAGNUM("")
        bean.setORG_NUM("")
        bean.setExt_info("")
        bean.setLink_number("")
        bean.setLink_name("")
        bean.setCountry_id(-1)
        bean.setBand("")
        bean.setDown_link("")
        bean.setUp_link("")
        bean.setTone_up("")
        bean.setLink_offset("")
        bean.setCall_sign("")
        bean.setFeatures("")
        bean.setOnly_receive(0)
        bean.setIs_active(1)
        bean.setGlobal_sort_order(0)
        bean.setView_count(0)
        bean.setFavorite_count(0)
        bean.setCreated_by("")
        val timeString: String = HamUtils2.getCurrentTimeString()
        bean.setCreated_at(timeString)
        bean.setUpdated_at(timeString)
        return bean
    }

    @JvmStatic
    fun buildFrequencyPickBean(position: Int , account: String? ): FrequencyV6Bean {
        // Frequency bean for one position with the preference ip and empty old and current group
        // names and numbers.
        val freqModePickBean: FrequencyV6Bean = FrequencyV6Bean()
        freqModePickBean.setAccount(account)
        freqModePickBean.setIp(getPickedIp())
        freqModePickBean.setPosition(position)
        freqModePickBean.setOldGroupName("")
        freqModePickBean.setOldGroupNumber("")
        freqModePickBean.setGroupName("")
        freqModePickBean.setGroupNumber("")
        return freqModePickBean
    }


    /**
     * 为账号创建默认分组, 返回插入的行号, 失败时返回 -1
     */
    @JvmStatic
    fun insertDefaultGroup(account: String, db: SQLiteDatabase?): Long {
        // Uses the caller's open database and does not close it, unlike the pick methods. Any
        // exception, including a NullPointerException from a null db, is logged and turned into
        // -1, the same value insert returns on failure, so callers test a single value.
        try {
            val values = ContentValues()
            values.put("account", account)
            values.put("ip", getPickedIp())
            values.put("group_name", "default category")
            values.put("is_default", 1)
            values.put("sort_order", 0)
            // One timestamp serves both create_time and update_time, so a new group starts with
            // equal times.
            val timeString = CommonUtils.currentDateTime()
            values.put("create_time", timeString)
            values.put("update_time", timeString)
            //插入
            val rowId = db!!.insert(
                "channel_groups", null,
                values
            )
            if (rowId == -1L) {
                CommonUtils.logError(
                    "ham_ChannelGroupConfig",
                    "给账号$account" + "创建默认分组 (向信道分组表插入一条记录) 失败， rowId==" + rowId
                )
            } else {
                CommonUtils.logDebug(
                    "ham_ChannelGroupConfig",
                    "给账号$account" + "创建默认分组 (向信道分组表插入一条记录) 成功， rowId==" + rowId
                )
            }
            return rowId
        } catch (e: Exception) {
            CommonUtils.logException("ham_ChannelGroupConfig", "创建默认分组 异常。", e)
        }
        return -1
    }

    @JvmStatic
    fun getPickedIp(): String {
        // Reads the ip_picked preference, or the fixed default when it is unset; every seeding
        // path and insertChannelPick take their ip from here.
        val ip: String = CommonUtils.getStringPref("ip_picked", "203.0.113.10")
        return ip
    }

    @JvmStatic
    fun getActivationBlockMessage(activity: BaseActivity?): String {
        // Returns an empty string when activation is allowed and a localized reason otherwise. The
        // checks run in the same order as isActivationAllowed, so for the same activity the
        // message is empty exactly when that method returns true. A whitelisted model skips both
        // checks, and a null activity reaches the !! only when one of the checks returns true.
        if (ModelWhitelist.models.containsValue(Build.MODEL)) {
            return ""
        }
        return if (StageSession.k(activity)) {
            activity!!.getString(StringResourceIds.str_language_zh_not_support_active_account)
        } else if (kotlin.collections.FrequencyStore.i(activity)) {
            activity!!.getString(StringResourceIds.str_small_screen_device_not_support_active_account)
        } else {
            ""
        }
    }

    /**
     * 判断是否属于 指定的机型, 或者 既不是中文语言环境 也不是小屏幕设备
     */
    @JvmStatic
    fun isActivationAllowed(activity: BaseActivity): Boolean {
        // Build.MODEL is compared against the values of ModelWhitelist.models, not its keys. A
        // listed model is allowed at once; otherwise either StageSession.k or FrequencyStore.i
        // returning true denies, and the order only decides which error line is logged.
        val builder = StringBuilder("当前设备型号是")
        val model = Build.MODEL
        androidx.appcompat.app.LogText.appendAndLog(builder, model, "ham_LimitActive")
        if (ModelWhitelist.models.containsValue(Build.MODEL)) {
            CommonUtils.logInfo("ham_LimitActive", "属于 指定的机型 可以激活 账号")
            return true
        }
        //不属于 指定机型
        if (StageSession.k(activity)) {
            CommonUtils.logError(
                "ham_LimitActive",
                "不属于 指定机型 并且 当前是大陆中文简体语言环境 ,不让激活账号"
            )
            return false
        }
        //不是中文语言环境
        if (kotlin.collections.FrequencyStore.i(activity)) {
            CommonUtils.logError("ham_LimitActive", "不属于 指定机型 并且 是小屏幕设备 ,不让激活账号")
            return false
        }
        return true
    }

    @JvmStatic
    fun <R, T>  createSuspendContinuation(block: suspend (R) -> T, receiver: R, completion: Continuation<T>): Continuation<Unit> {
        // The returned continuation runs block with receiver when it is resumed with Unit and
        // reports the outcome to completion; nothing runs before that resume. It is not
        // intercepted, so resuming it runs on the caller's thread unless interceptContinuation is
        // applied first.
        return block.createCoroutineUnintercepted(receiver, completion)
    }


    @JvmStatic
    fun <R, T, P, Result> runSuspendBlock(block: suspend ( P) -> Result,  receiver: P, completion: Continuation<Result>): Any? {
        // Starts block at once on the current thread. The return value is either block's result or
        // COROUTINE_SUSPENDED, in which case completion receives the result later.
        return block.startCoroutineUninterceptedOrReturn(receiver, completion)
    }

    @JvmStatic
    fun <T> Continuation<T>.interceptContinuation(): Continuation<T> {
        // Wraps the continuation with the ContinuationInterceptor in its context, such as a
        // dispatcher, so resuming goes through it; with no interceptor the same continuation comes
        // back.
        return this.intercepted()
    }

    // 按类名反射创建 GlideModule 实例
    @JvmStatic
    fun instantiateModule(className: String): GlideModule {
        // Loads the class by name and calls its no-argument constructor. A missing class becomes
        // IllegalArgumentException, reflective failures become RuntimeException through
        // throwModuleError, and an object that is not a GlideModule also becomes a
        // RuntimeException naming it.
        val clazz: Class<*>
        try {
            clazz = Class.forName(className)
        } catch (ex: ClassNotFoundException) {
            throw IllegalArgumentException("Unable to find GlideModule implementation", ex)
        }
        // module can be a val assigned inside try because throwModuleError returns Nothing; every
        // catch branch ends by throwing, so the compiler sees module assigned afterward.
        val module: Any
        try {
            val constructor = clazz.getDeclaredConstructor()
            module = constructor.newInstance()
        } catch (ex: InstantiationException) {
            throwModuleError(clazz, ex)
        } catch (ex: IllegalAccessException) {
            throwModuleError(clazz, ex)
        } catch (ex: NoSuchMethodException) {
            throwModuleError(clazz, ex)
        } catch (ex: InvocationTargetException) {
            throwModuleError(clazz, ex)
        }
        // The check also smart-casts module, which lets it be returned as GlideModule.
        if (module !is GlideModule) {
            throw RuntimeException("Expected instanceof GlideModule, but found: $module")
        }
        return module
    }

    @JvmStatic
    fun throwModuleError(clazz: Class<*>, exception: ReflectiveOperationException) : Nothing {
        // The Nothing return type tells callers control never comes back, and the original
        // reflective exception stays attached as the cause.
        throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", exception)
    }

    // 缓冲区大小不大于 0 时使用 1024
    @JvmStatic
    @Throws(CopyStreamException::class)
    fun copyStream(inputStream: InputStream, outputStream: OutputStream?, bufferSize: Int) {
        // Copies until read returns -1 and does not close or flush either stream. outputStream
        // must be non-null, or the !! throws NullPointerException at the first write.
        val bufferSizeToUse = if (bufferSize > 0) bufferSize else 1024
        val buffer = ByteArray(bufferSizeToUse)
        // Counts bytes written so far and goes into CopyStreamException, so the caller learns how
        // much was copied before an IOException; two full 1024-byte reads followed by a failure
        // report 2048.
        var largeCount: Long = 0
        try {
            var count = inputStream.read(buffer)
            while (count != -1) {
                val readCount: Long
                if (count == 0) {
                    // 读到 0 个字节时改为逐字节读取
                    val ch: Int = inputStream.read()
                    // A negative single-byte read means end of stream, so the loop ends without
                    // another buffered read.
                    if (ch < 0) {
                        break
                    }
                    readCount = 1
                    outputStream!!.write(ch)
                } else {
                    readCount = count.toLong()
                    outputStream!!.write(buffer, 0, count)
                }
                // Each pass adds either the full count from the buffered read or 1 from the
                // single-byte path.
                largeCount += readCount
                count = inputStream.read(buffer)
            }
        } catch (e: IOException) {
            throw CopyStreamException(
                    "IOException caught while copying.",
                    largeCount,
                    e
            )
        }
    }

}
