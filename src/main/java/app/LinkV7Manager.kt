/*
 * Reads and writes two SQLite tables keyed by account and position: chain_link_v7, reached through
 * RequestManagerHolder, and chain_link_pick_info_v6, reached through BitmapFileEncoder. Each query
 * or write fetches the helper, opens its database, runs one statement and closes the helper again,
 * so no database handle is kept between calls. Query methods turn the first matching row into a
 * bean with readLinkV7Bean or readChainLinkPickInfo, which look columns up by name. Insert and
 * update build ContentValues with those same column names, so a column added to a table must be
 * added to its reader, insert and update alike. The file also holds top-level state fields, maps a
 * login string to a version number, boxes primitive classes and hands out the executor from
 * ExecutorHolder.
 */
@file:JvmName("LinkV7Manager")

package app

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.PickStore
import com.renronor.idtma.jni.aidl.CallInEntity
import com.renronor.idtma.jni.aidl.UserData
import com.zenlelio.ham.bean.ChainLinkPickInfoV6Bean
import com.zenlelio.ham.bean.LinkV7Bean
import app.data.BitmapFileEncoder
import app.data.RequestManagerHolder
import executor.ExecutorHolder
import app.util.ContactUtils as AccountUtils
import app.util.HamUtils2 as HamUtils
import app.util.CommonUtils as LogUtils
import java.util.concurrent.ThreadPoolExecutor
import kotlin.reflect.KClass

@JvmField var callInEntity: CallInEntity? = null
@JvmField var isReady = false
@JvmField var accountCache: String? = null
@JvmField var ipCache: String? = null
@JvmField var groupCache: String? = null
@JvmField var nameCache: String? = null
@JvmField var connected = false
@JvmField var loggedIn = false
@JvmField var userData: UserData? = null

/**
 * Looks for a chain_link_v7 row with the given account and position and returns true when
 * moveToFirst succeeds, which means at least one row matched. The cursor is closed by use before
 * the helper is closed, and an account with no row simply gives false.
 */
@SuppressLint("Range")
fun hasLinkRecord(context: FragmentActivity?, account: String?, position: Int): Boolean {
    // 返回特定账号特定位置的 链路 是否存在
    var have = false
    val manager = RequestManagerHolder.getInstance(context)
    val db = manager.open()
    val sql = "account = ? and position = ?"
    // Selection arguments are strings, so the position goes in as its decimal text, e.g. 3 becomes
    // "3".
    val selectionArgs = arrayOf(account, "$position")
    val cursor = db.query("chain_link_v7", null, sql, selectionArgs, null, null, null)
    cursor?.use {
        if (cursor.moveToFirst()) {
            if (cursor.getCount() > 0) { // 这里不需要用 while 循环
                have = true
            }
        }
    }
    LogUtils.logDebug("ham_LinkV7Manager", "账号为${account}位置为$position" + "的 链路 记录存在吗？$have")
    manager.close()
    return have
}

/**
 * Copies the cursor's current row into a new LinkV7Bean without moving the cursor, so the caller
 * must position it first, as queryLink does with moveToFirst. getColumnIndex gives -1 for a column
 * the cursor lacks, and then that bean field keeps whatever default LinkV7Bean gives it. The
 * column names here must stay in step with the ContentValues keys in insertLink and updateLink.
 */
@SuppressLint("Range")
fun readLinkV7Bean(cursor: Cursor): LinkV7Bean {
    val link = LinkV7Bean()
    cursor.apply {
        getColumnIndex("id").also { columnIndex ->
            if (columnIndex >= 0) {
                link.id = getInt(columnIndex)
            }
        }
        getColumnIndex("account").also { columnIndex ->
            if (columnIndex >= 0) {
                link.account = getString(columnIndex)
            }
        }
        getColumnIndex("ip").also { columnIndex ->
            if (columnIndex >= 0) {
                link.ip = getString(columnIndex)
            }
        }
        getColumnIndex("position").also { columnIndex ->
            if (columnIndex >= 0) {
                link.position = getInt(columnIndex)
            }
        }
        getColumnIndex("old_group_number").also { columnIndex ->
            if (columnIndex >= 0) {
                link.old_group_number = getString(columnIndex)
            }
        }
        getColumnIndex("old_group_name").also { columnIndex ->
            if (columnIndex >= 0) {
                link.old_group_name = getString(columnIndex)
            }
        }
        getColumnIndex("group_number").also { columnIndex ->
            if (columnIndex >= 0) {
                link.group_number = getString(columnIndex)
            }
        }
        getColumnIndex("group_name").also { columnIndex ->
            if (columnIndex >= 0) {
                link.group_name = getString(columnIndex)
            }
        }
        getColumnIndex("g_type").also { columnIndex ->
            if (columnIndex >= 0) {
                link.gtype = getString(columnIndex)
            }
        }
        getColumnIndex("priority").also { columnIndex ->
            if (columnIndex >= 0) {
                link.priority = getInt(columnIndex)
            }
        }
        getColumnIndex("a_g_num").also { columnIndex ->
            if (columnIndex >= 0) {
                link.agnum = getString(columnIndex)
            }
        }
        // org_num goes through the bean's setORG_NUM accessor rather than property syntax;
        // insertLink and updateLink read it back through getORG_NUM.
        getColumnIndex("org_num").also { columnIndex ->
            if (columnIndex >= 0) {
                link.setORG_NUM(getString(columnIndex))
            }
        }
        getColumnIndex("ext_info").also { columnIndex ->
            if (columnIndex >= 0) {
                link.ext_info = getString(columnIndex)
            }
        }
        getColumnIndex("link_number").also { columnIndex ->
            if (columnIndex >= 0) {
                link.link_number = getString(columnIndex)
            }
        }
        getColumnIndex("link_name").also { columnIndex ->
            if (columnIndex >= 0) {
                link.link_name = getString(columnIndex)
            }
        }
        getColumnIndex("country_id").also { columnIndex ->
            if (columnIndex >= 0) {
                link.country_id = getInt(columnIndex)
            }
        }
        getColumnIndex("band").also { columnIndex ->
            if (columnIndex >= 0) {
                link.band = getString(columnIndex)
            }
        }
        getColumnIndex("down_link").also { columnIndex ->
            if (columnIndex >= 0) {
                link.down_link = getString(columnIndex)
            }
        }
        getColumnIndex("up_link").also { columnIndex ->
            if (columnIndex >= 0) {
                link.up_link = getString(columnIndex)
            }
        }
        getColumnIndex("tone_up").also { columnIndex ->
            if (columnIndex >= 0) {
                link.tone_up = getString(columnIndex)
            }
        }
        getColumnIndex("link_offset").also { columnIndex ->
            if (columnIndex >= 0) {
                link.link_offset = getString(columnIndex)
            }
        }
        getColumnIndex("call_sign").also { columnIndex ->
            if (columnIndex >= 0) {
                link.call_sign = getString(columnIndex)
            }
        }
        getColumnIndex("features").also { columnIndex ->
            if (columnIndex >= 0) {
                link.features = getString(columnIndex)
            }
        }
        getColumnIndex("only_receive").also { columnIndex ->
            if (columnIndex >= 0) {
                link.only_receive = getInt(columnIndex)
            }
        }
        getColumnIndex("is_active").also { columnIndex ->
            if (columnIndex >= 0) {
                link.is_active = getInt(columnIndex)
            }
        }
        getColumnIndex("global_sort_order").also { columnIndex ->
            if (columnIndex >= 0) {
                link.global_sort_order = getInt(columnIndex)
            }
        }
        getColumnIndex("view_count").also { columnIndex ->
            if (columnIndex >= 0) {
                link.view_count = getInt(columnIndex)
            }
        }
        getColumnIndex("favorite_count").also { columnIndex ->
            if (columnIndex >= 0) {
                link.favorite_count = getInt(columnIndex)
            }
        }
        getColumnIndex("created_by").also { columnIndex ->
            if (columnIndex >= 0) {
                link.created_by = getString(columnIndex)
            }
        }
        getColumnIndex("created_at").also { columnIndex ->
            if (columnIndex >= 0) {
                link.created_at = getString(columnIndex)
            }
        }
        getColumnIndex("updated_at").also { columnIndex ->
            if (columnIndex >= 0) {
                link.updated_at = getString(columnIndex)
            }
        }
    }
    return link
}

/**
 * Copies the cursor's current row into a new ChainLinkPickInfoV6Bean. Unlike readLinkV7Bean, a
 * missing column sets an explicit value instead of leaving the bean's own default: 0 for id and
 * position, an empty string for account and ip, and -1 for both picked-link ids.
 */
@SuppressLint("Range")
fun readChainLinkPickInfo(cursor: Cursor): ChainLinkPickInfoV6Bean {
    val data = ChainLinkPickInfoV6Bean()
    cursor.getColumnIndex("id").also { columnIndex ->
        data.id = if (columnIndex >= 0) {
            cursor.getInt(columnIndex)
        } else {
            0
        }
    }
    cursor.getColumnIndex("account").also { columnIndex ->
        data.account = if (columnIndex >= 0) {
            cursor.getString(columnIndex)
        } else {
            ""
        }
    }
    cursor.getColumnIndex("ip").also { columnIndex ->
        data.ip = if (columnIndex >= 0) {
            cursor.getString(columnIndex)
        } else {
            ""
        }
    }
    cursor.getColumnIndex("position").also { columnIndex ->
        data.position = if (columnIndex >= 0) {
            cursor.getInt(columnIndex)
        } else {
            0
        }
    }
    cursor.getColumnIndex("old_chain_link_id_picked").also { columnIndex ->
        data.oldChainLinkIdPicked = if (columnIndex >= 0) {
            cursor.getInt(columnIndex)
        } else {
            -1
        }
    }
    cursor.getColumnIndex("chain_link_id_picked").also { columnIndex ->
        data.chainLinkIdPicked = if (columnIndex >= 0) {
            cursor.getInt(columnIndex)
        } else {
            -1
        }
    }
    return data
}

/**
 * Returns the chain_link_v7 row for the account and position as a bean, or null when none matches;
 * if several rows share that key, only the first one the query yields is read.
 */
@SuppressLint("Range")
fun queryLink(context: Context, account: String, position: Int): LinkV7Bean? {
    // 查询特定账号 特定位置的 链路，如果查到就存在，没查到就不存在
    var link: LinkV7Bean? = null
    val manager = RequestManagerHolder.getInstance(context)
    val db = manager.open()
    val sql = "account = ? and position = ?"
    val cursor = db.query("chain_link_v7", null, sql, arrayOf(account, "$position"), null, null, null)
    cursor?.use {
        if (cursor.moveToFirst()) {
            if (cursor.getCount() > 0) { // 这里不需要用 while 循环
                // readLinkV7Bean reads the row that moveToFirst just placed the cursor on.
                link = readLinkV7Bean(cursor)
            }
        }
    }
    manager.close()
    return link
}

/**
 * Same lookup as queryLink but on chain_link_pick_info_v6, whose database is opened through
 * BitmapFileEncoder rather than RequestManagerHolder; returns null when no row has the account and
 * position.
 */
@SuppressLint("Range")
fun queryPickInfo(context: Context, account: String, position: Int): ChainLinkPickInfoV6Bean? {
    PickStore.getPickedIp()
    val manager = BitmapFileEncoder.getInstance(context)
    val db = manager.open()
    val sql = "account = ? and position = ?"
    val cursor = db.query("chain_link_pick_info_v6", null, sql, arrayOf(account, "$position"), null, null, null)
    var pickInfo: ChainLinkPickInfoV6Bean? = null
    cursor?.use {
        if (cursor.moveToFirst()) {
            if (cursor.getCount() > 0) {
                pickInfo = readChainLinkPickInfo(it)
            }
        }
    }
    manager.close()
    return pickInfo
}

/**
 * Adds the chain_link_pick_info_v6 row of an account and position.
 */
fun insertLinkPick(context: Context, pickInfo: ChainLinkPickInfoV6Bean) {
    val manager = BitmapFileEncoder.getInstance(context)
    val db = manager.open()
    val values = ContentValues()
    values.put("account", pickInfo.account)
    values.put("ip", pickInfo.ip)
    values.put("position", pickInfo.position)
    values.put("old_chain_link_id_picked", pickInfo.oldChainLinkIdPicked)
    values.put("chain_link_id_picked", pickInfo.chainLinkIdPicked)
    // Adds a new row on every call without looking for an existing one with the same account and
    // position; changing an existing row is done by updateLinkPick. SQLiteDatabase.insert gives -1
    // on failure, and that value is only logged, never returned.
    val row = db.insert("chain_link_pick_info_v6", null, values)
    manager.close()
    LogUtils.logInfo("ham_linkPickV6", "插入一条 链路选中 记录,行号=$row")
}

/**
 * Rewrites the chain_link_pick_info_v6 row matching account and position.
 */
fun updateLinkPick(context: Context, pickInfo: ChainLinkPickInfoV6Bean) {
    val manager = BitmapFileEncoder.getInstance(context)
    val db = manager.open()
    val values = ContentValues()
    values.put("account", pickInfo.account)
    values.put("ip", pickInfo.ip)
    values.put("position", pickInfo.position)
    values.put("old_chain_link_id_picked", pickInfo.oldChainLinkIdPicked)
    values.put("chain_link_id_picked", pickInfo.chainLinkIdPicked)
    // Matches on account and position and writes those same two values back, so the key of a
    // matched row stays as it was; n is 0 when nothing matched, and no row is created in that
    // case.
    val n = db.update("chain_link_pick_info_v6", values, "account = ? and position = ?", arrayOf(pickInfo.account, "${pickInfo.position}"))
    manager.close()
    LogUtils.logInfo("ham_linkPickV6", "更新 链路选中 记录,受影响行数=$n")
}

/**
 * Maps a login string to a version number from 0 to 3, where 0 means unknown. An empty string
 * always gives 0. When the string equals the current account, the version comes from the PickStore.getPickedIp()
 * result instead of the string itself.
 */
fun resolveVersion(mainIpOfLogin: String): Int {
    if (TextUtils.isEmpty(mainIpOfLogin)) {
        return 0
    }
    // The account check runs before any prefix check, so an account string that itself starts with
    // "V2" still takes its version from the picked ip, and an unrecognised picked ip gives 0 even
    // then.
    if (mainIpOfLogin == AccountUtils.getAccount()) {
        val version = when (PickStore.getPickedIp()) {
            "203.0.113.1" -> 1
            "203.0.113.2" -> 2
            "203.0.113.3" -> 3
            else -> 0
        }
        return version
    }
    HamUtils.isSpecialRom()
    HamUtils.isSpecialBuild()
    // Matches on the first two characters only: "V2-abc" and "T2x" give 2, "V3" gives 3, "V1"
    // gives 1, and anything else, such as "V4" or a lower-case "v2", gives 0. The prefixes never
    // overlap, so the order of the branches does not change the result.
    return when {
        !TextUtils.isEmpty(mainIpOfLogin) && (mainIpOfLogin.startsWith("V2") || mainIpOfLogin.startsWith("T2")) -> {
            2
        }
        !TextUtils.isEmpty(mainIpOfLogin) && mainIpOfLogin.startsWith("V3") -> {
            3
        }
        !TextUtils.isEmpty(mainIpOfLogin) && mainIpOfLogin.startsWith("V1") -> {
            1
        }
        else -> {
            0
        }
    }
}

/**
 * Adds one chain_link_v7 row from the bean, refusing with an error log when account is null or
 * empty. id is not put, so the table's own handling of that column applies. hasLinkRecord is not
 * consulted, so a second row with the same account and position is stopped only if the table
 * itself forbids it.
 */
fun insertLink(context: FragmentActivity?, linkV7Bean: LinkV7Bean) {
    if (TextUtils.isEmpty(linkV7Bean.account)) {
        LogUtils.logError("ham_LinkV7Manager", "账号为空,不允许插入链路记录")
        return
    }
    val manager = RequestManagerHolder.getInstance(context)
    val db = manager.open()
    val values = ContentValues()
    values.put("account", linkV7Bean.account)
    values.put("ip", linkV7Bean.ip)
    values.put("position", linkV7Bean.position)
    values.put("old_group_number", linkV7Bean.old_group_number)
    values.put("old_group_name", linkV7Bean.old_group_name)
    values.put("group_number", linkV7Bean.group_number)
    values.put("group_name", linkV7Bean.group_name)
    values.put("g_type", linkV7Bean.gtype)
    values.put("priority", linkV7Bean.priority)
    values.put("a_g_num", linkV7Bean.agnum)
    values.put("org_num", linkV7Bean.getORG_NUM())
    values.put("ext_info", linkV7Bean.ext_info)
    values.put("link_number", linkV7Bean.link_number)
    values.put("link_name", linkV7Bean.link_name)
    values.put("country_id", linkV7Bean.country_id)
    values.put("band", linkV7Bean.band)
    values.put("down_link", linkV7Bean.down_link)
    values.put("up_link", linkV7Bean.up_link)
    values.put("tone_up", linkV7Bean.tone_up)
    values.put("link_offset", linkV7Bean.link_offset)
    values.put("call_sign", linkV7Bean.call_sign)
    values.put("features", linkV7Bean.features)
    values.put("only_receive", linkV7Bean.only_receive)
    values.put("is_active", linkV7Bean.is_active)
    values.put("global_sort_order", linkV7Bean.global_sort_order)
    values.put("view_count", linkV7Bean.view_count)
    values.put("favorite_count", linkV7Bean.favorite_count)
    values.put("created_by", linkV7Bean.created_by)
    values.put("created_at", linkV7Bean.created_at)
    values.put("updated_at", linkV7Bean.updated_at)
    // insert gives the new row id, or -1 on failure; either way the value only reaches the log,
    // not the caller.
    val row = db.insert("chain_link_v7", null, values)
    manager.close()
    LogUtils.logWarning("ham_LinkV7Manager", "插入一条跟账号==${linkV7Bean.account}" + "位置==${linkV7Bean.position}" + "群组号码==${linkV7Bean.group_number}" + "相关的 链路 记录,行号为$row")
}

/**
 * Rewrites every chain_link_v7 row matching the bean's account and position with all of the bean's
 * fields except id, after the same empty-account guard as insertLink. If no row matches, n is 0
 * and nothing is created, so a new row needs insertLink.
 */
fun updateLink(context: Context, linkV7Bean: LinkV7Bean) {
    if (TextUtils.isEmpty(linkV7Bean.account)) {
        LogUtils.logError("ham_LinkV7Manager", "账号为空,不允许更新(修改)链路记录")
        return
    }
    val manager = RequestManagerHolder.getInstance(context)
    val db = manager.open()
    val values = ContentValues()
    values.put("account", linkV7Bean.account)
    values.put("ip", linkV7Bean.ip)
    values.put("position", linkV7Bean.position)
    values.put("old_group_number", linkV7Bean.old_group_number)
    values.put("old_group_name", linkV7Bean.old_group_name)
    values.put("group_number", linkV7Bean.group_number)
    values.put("group_name", linkV7Bean.group_name)
    values.put("g_type", linkV7Bean.gtype)
    values.put("priority", linkV7Bean.priority)
    values.put("a_g_num", linkV7Bean.agnum)
    values.put("org_num", linkV7Bean.getORG_NUM())
    values.put("ext_info", linkV7Bean.ext_info)
    values.put("link_number", linkV7Bean.link_number)
    values.put("link_name", linkV7Bean.link_name)
    values.put("country_id", linkV7Bean.country_id)
    values.put("band", linkV7Bean.band)
    values.put("down_link", linkV7Bean.down_link)
    values.put("up_link", linkV7Bean.up_link)
    values.put("tone_up", linkV7Bean.tone_up)
    values.put("link_offset", linkV7Bean.link_offset)
    values.put("call_sign", linkV7Bean.call_sign)
    values.put("features", linkV7Bean.features)
    values.put("only_receive", linkV7Bean.only_receive)
    values.put("is_active", linkV7Bean.is_active)
    values.put("global_sort_order", linkV7Bean.global_sort_order)
    values.put("view_count", linkV7Bean.view_count)
    values.put("favorite_count", linkV7Bean.favorite_count)
    values.put("created_by", linkV7Bean.created_by)
    values.put("created_at", linkV7Bean.created_at)
    values.put("updated_at", linkV7Bean.updated_at)
    // The key columns are also written from the bean, with the same values the where clause
    // matched, so matched rows keep their account and position.
    val n = db.update("chain_link_v7", values, "account = ? and position =?", arrayOf(linkV7Bean.account, "${linkV7Bean.position}"))
    manager.close()
    LogUtils.logDebug("ham_LinkV7Manager", "更新账号==${linkV7Bean.account},位置==${linkV7Bean.position},对应的 链路 记录,受影响的行数为$n")
}

/**
 * Returns the boxed Java class when a Kotlin class's .java form is primitive: Int::class gives
 * int, which maps to java.lang.Integer, and Boolean::class gives java.lang.Boolean. A
 * non-primitive class such as String::class comes back unchanged as its .java class.
 */
fun toJavaObjectType(kClass: KClass<*>): Class<*> {
    val jClass = kClass.java
    return if (jClass.isPrimitive) {
        // The primitive's Java name picks the box; the nine names cover every Java primitive type,
        // void included, and any other name falls through to the unboxed class.
        when (jClass.name) {
            "boolean" -> Boolean::class.javaObjectType
            "byte" -> Byte::class.javaObjectType
            "short" -> Short::class.javaObjectType
            "char" -> Char::class.javaObjectType
            "int" -> Int::class.javaObjectType
            "long" -> Long::class.javaObjectType
            "float" -> Float::class.javaObjectType
            "double" -> Double::class.javaObjectType
            "void" -> Void::class.javaObjectType
            else -> jClass
        }
    } else {
        jClass
    }
}

/**
 * Returns ExecutorHolder.executor as it is and logs it on each call; nothing here creates,
 * configures or shuts down a pool.
 */
fun getExecutorService(): ThreadPoolExecutor {
    val executorService = ExecutorHolder.executor
    LogUtils.logDebug("ham_FixedPool", "executorService is $executorService")
    return executorService
}
