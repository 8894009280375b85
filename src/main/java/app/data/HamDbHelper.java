/*
 * Opens one of six SQLite files through SQLiteOpenHelper, choosing the file by an integer type
 * that also fixes the schema version and the create statement. The constructor resolves file name,
 * version and statement through static helpers. SQLiteOpenHelper then calls onCreate for a new
 * file and onUpgrade when the stored version is lower than the requested one. Only type 3 has a
 * version above 1, so its branch holds the stepwise migrations, ending at version 9 with channel
 * groups, per-account channel order and a data move from channel_v6. The public static recreate
 * helpers drop and rebuild the v6 tables and are shared by upgrade steps 6 and 7.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.CommonUtils;

import com.bumptech.glide.PickStore;
import com.bumptech.glide.StageSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库辅助类
 */
public final class HamDbHelper extends SQLiteOpenHelper {
    /**
     * Holds the statement from createSqlFor. onCreate runs it for every type, and for type 3
     * onUpgrade reruns it to rebuild threadInfo in steps 4 and 7, so for that type it must remain
     * the threadInfo statement.
     */
    public final String createSql;
    /**
     * 数据库类型,
     * <p>
     * 0,公告
     * <p>
     * 1,呼号认证
     * <p>
     * 2,国家信息
     * <p>
     * 3,对讲内容
     * <p>
     * 4,说话记录
     * <p>
     * 5,链路v7
     */
    public final int dbType;

    /**
     * Any value outside 0 to 5 falls back to announcement.db, so an unknown type shares the
     * announcement file; for example 4 gives hamV2.db and 9 gives announcement.db.
     */
    private static String dbName(int dbType) {
        switch (dbType) {
            case 0:
                return "announcement.db";
            case 1:
                return "auth_call_sign.db";
            case 2:
                return "country_info.db";
            case 3:
                return "ham.db";
            case 4:
                return "hamV2.db";
            case 5:
                return "link_v7.db";
        }
        return "announcement.db";
    }

    /**
     * Only type 3 is versioned beyond 1, and raising its value is what makes SQLiteOpenHelper call
     * onUpgrade for existing type 3 files. The other types stay at 1, and their onUpgrade branches
     * only log or do nothing.
     */
    private static int dbVersion(int dbType) {
        switch (dbType) {
            case 3:
                return 9;
        }
        return 1;
    }

    // 按数据库类型取建表语句,未知类型用公告表
    private static String createSqlFor(int dbType) {
        String sql;
        // Every statement here uses "if not exists", so running it on a file that already has the
        // table leaves that table and its rows untouched.
        switch (dbType) {
            case 1:
                //创建呼号认证的数据库
                sql = "create table if not exists auth_callsign " +
                        "(" +
                        "id integer primary key autoincrement, " +
                        "account text," +
                        "ip text," +
                        "callsign text," +
                        "auth_status text" +
                        ")";
                break;

            case 2:
                //创建国家信息的数据库表
                sql = "create table if not exists country_info " +
                        "(" +
                        "id integer primary key autoincrement, " +
                        "account text," +
                        "ip text," +
                        "country_code text," +
                        "drawable_id integer" +
                        ")";
                break;
            // For type 3 the stored statement is only threadInfo; the remaining type 3 tables are
            // created inline in onCreate and in the upgrade steps.
            case 3:
                //创建对讲内容的 database 初始化数据库表
                //在onCreate()方法中创建表格
                //线程信息表
                sql = "create table if not exists " +
                        "threadInfo (" +
                        "id integer primary key autoincrement, " +
                        "threadId integer," +//线程Id
                        "url text," +//网络路径
                        "startPosition long," +//起始位置
                        "endPosition long," +//结束位置
                        "downloaded_length long," +//已经下载的长度
                        "total_length long" +//文件总长度
                        ")";
                break;
            case 4:
                /**
                 * 说话记录
                 */
                sql = "create table if not exists " +
                        "speak_info (" +
                        "id integer primary key autoincrement, " +
                        "account text," +
                        "ip text," +
                        "speak_stage text," +
                        "speaker_id text," +
                        "speaker_name text," +
                        "speak_type text," +
                        "speak_time long," +
                        "group_id text," +
                        "group_name text," +
                        "speak_duration long" +
                        ")";
                break;
            case 5:
                // 创建链路数据库v7
                sql = "create table if not exists " +
                        "chain_link_v7 (" +
                        "id integer primary key autoincrement, " +
                        "account text," +
                        "ip text," +
                        "position integer," +
                        "old_group_number text," +
                        "old_group_name text," +
                        "group_number text," +
                        "group_name text," +
                        "g_type text," +
                        "priority integer," +
                        "a_g_num text," +
                        "org_num text," +
                        "ext_info text," +
                        "link_number text," +
                        "link_name text," +
                        "country_id integer," +
                        "band text," +
                        "down_link text," +
                        "up_link text," +
                        "tone_up text," +
                        "link_offset text," +
                        "call_sign text," +
                        "features text," +
                        "only_receive integer," +
                        "is_active integer," +
                        "global_sort_order integer," +
                        "view_count integer," +
                        "favorite_count integer," +
                        "created_by text," +
                        "created_at text," +
                        "updated_at text" +
                        ")";
                break;

            // Unlike the other tables, the announcement id is declared bigint rather than integer
            // autoincrement, so SQLite does not assign it automatically.
            case 0:
            default:
                //创建公告数据库
                sql = "create table if not exists " +
                        "table_announcement (" +
                        "id bigint primary key , " +
                        "title text," +
                        "release_time text," +
                        "detail_url text," +
                        "ver_code bigint)";
                break;
        }
        return sql;
    }

    /**
     * dbName and dbVersion are static because they are evaluated inside the super call, which must
     * come first, before dbType is stored. All three helpers must agree on what a type means; for
     * example type 3 gives ham.db at version 9 with the threadInfo statement.
     */
    public HamDbHelper(Context context, int dbType) {
        super(context, dbName(dbType), null, dbVersion(dbType));
        this.dbType = dbType;
        createSql = createSqlFor(dbType);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Type 3 is the only type whose new file gets more than its createSql table. The other
        // cases run createSql alone. Default also takes unknown types, which log the link v7
        // message yet receive the announcement table from createSql.
        switch (dbType) {
            case 0:
                CommonUtils.logInfo("ham_AnncmentHelper", "onCreate,创建公告预览表,DB_VERSION == 1");
                db.execSQL(createSql);
                break;
            case 1:
                CommonUtils.logInfo("ham_AuthCallSignHelper", "onCreate,创建呼号认证的数据库");
                db.execSQL(createSql);
                break;
            case 2:
                db.execSQL(createSql);
                break;
            // A new type 3 file is built directly at version 9, with threadInfo, the six v6 tables
            // and the two version 9 tables. It does not get the pre-v6 frequency, channel,
            // pick_info, chain_link and chain_link_pick_info tables that upgrade steps 3 and 5
            // build.
            case 3:
                CommonUtils.logDebug("ham_db", "数据库创建,onCreate DB_VERSION==9");
                db.execSQL(createSql);
                //新的v6版本信息
                db.execSQL("create table if not exists pick_mode_info_v6 " +
                        "(" +
                        "id integer primary key autoincrement, " +
                        "account text," +
                        "ip text," +
                        "position integer default 0," +
                        "current_mode integer default 0" +
                        ")");
                // These column lists repeat those in the recreate helpers below. A column added in
                // one place must also be added in the other, or new files and upgraded files end
                // up with different tables.
                db.execSQL("create table if not exists channel_pick_info_v6 " +
                        "(" +
                        "id integer primary key autoincrement, " +
                        "account text," +
                        "ip text," +
                        "position integer default 0," +
                        "old_channel_id_picked integer default -1," +
                        "channel_id_picked integer default -1" +
                        ")");
                db.execSQL("create table if not exists chain_link_pick_info_v6 " +
                        "(" +
                        "id integer primary key autoincrement, " +
                        "account text," +
                        "ip text," +
                        "position integer default 0," +
                        "old_chain_link_id_picked integer default -1," +
                        "chain_link_id_picked integer default -1" +
                        ")");
                db.execSQL("create table if not exists frequency_v6 " +
                        "(" +
                        "frequency_id integer primary key autoincrement, " +
                        "account text," +
                        "ip text," +
                        "position integer default 0," +
                        "old_group_number text," +
                        "old_group_name text," +
                        "group_number text," +
                        "group_name text" +
                        ")");
                db.execSQL("create table if not exists channel_v6 " +
                        "(" +
                        "id integer primary key autoincrement, " +
                        "account text," +
                        "ip text," +
                        "group_number text," +
                        "group_name text," +
                        "local_group_name text" +
                        ")");
                db.execSQL("create table if not exists chain_link_v6 " +
                        "(" +
                        "id integer primary key autoincrement, " +
                        "account text," +
                        "ip text," +
                        "group_number text," +
                        "group_name text," +
                        "chain_link_name text," +
                        "chain_link_frequency_value text" +
                        ")");

                // 创建分组配置表
                String createChannelGroupsSql = "CREATE TABLE channel_groups(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "account TEXT," +
                        "ip TEXT," +
                        "group_name TEXT," +
                        "sort_order INTEGER DEFAULT 0," +
                        "is_top INTEGER DEFAULT 0," +
                        "is_default INTEGER DEFAULT 0," +
                        "create_time TEXT," +
                        "update_time TEXT," +
                        "deleted INTEGER DEFAULT 0" +
                        ")";
                // Plain CREATE TABLE without "if not exists" works here because onCreate runs only
                // on a new file; step 9 drops the table before creating it.
                db.execSQL(createChannelGroupsSql);

                // 创建信道排序表 - 账号信道组合必须唯一
                String createChannelOrderSql = "CREATE TABLE channel_order(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "account TEXT," +
                        "ip TEXT," +
                        "channel_id INTEGER NOT NULL," +
                        "group_id INTEGER DEFAULT 0," +
                        "sort_order INTEGER DEFAULT 0," +
                        "create_time TEXT," +
                        "UNIQUE(account, channel_id) ON CONFLICT REPLACE" +  // 确保账号+信道组合唯一
                        ")";
                // With ON CONFLICT REPLACE, a second insert for the same account and channel_id
                // deletes the earlier row and keeps the new one. For example, two inserts for
                // channel 7 under one account leave a single row carrying the second sort_order.
                db.execSQL(createChannelOrderSql);
                break;
            case 4:
                db.execSQL(createSql);
                break;

            // Reached by type 5 and by any type outside 0 to 4.
            default:
                // 创建 链路 数据库 v7
                CommonUtils.logDebug("ham_LinkV7Helper", "onCreate,链路数据库v7创建");
                db.execSQL(createSql);
                break;

        }
    }


    /**
     * Each step runs when oldVersion is below its number and newVersion reaches it. With
     * dbVersion(3) returning 9, going from 5 to 9 runs the steps for 6, 7, 8 and 9 in order.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (dbType) {
            case 0:
                CommonUtils.logInfo("ham_AnncmentHelper", "onUpgrade,oldVersion==" + oldVersion + ",newVersion==" + newVersion);
                break;
            case 1:
                CommonUtils.logInfo("ham_AuthCallSignHelper", "onUpgrade,oldVersion==" + oldVersion + ",newVersion==" + newVersion);
                break;
            // Types 2 and 4 do nothing on upgrade; types 0 and 1 only log.
            case 2:
                break;
            // Each step is a separate if rather than else-if, so one call can run several steps in
            // rising order. Most steps drop and recreate tables, which discards their rows. Each
            // group of statements has its own try, so a failure is logged and later steps still
            // run.
            case 3:
                // 数据库版本升级，直接简单的删除数据表，重新创建
                CommonUtils.logWarning("ham_db", "数据库版本号升级,onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);
                // Step 3 rebuilds the pre-v6 frequency, channel and pick_info tables empty, each
                // in its own try, so a failed drop or create of one does not stop the other two.
                if (oldVersion < 3 && newVersion >= 3) {
                    // frequency
                    try {
                        db.execSQL("drop table if exists frequency");
                        db.execSQL("create table if not exists frequency " +
                                "(" +
                                "frequency_id integer primary key autoincrement, " +
                                "account text," +
                                "previous_group_number text," +
                                "previous_group_name text," +
                                "group_number text," +
                                "group_name text," +
                                "frequency_position integer default 0" +
                                ")");
                    } catch (Exception e) {
                        CommonUtils.logException("ham_db", "重新创建 频率 表 异常。", e);
                    }

                    // channel
                    try {
                        db.execSQL("drop table if exists channel");
                        db.execSQL("create table if not exists channel " +
                                "(" +
                                "id integer primary key autoincrement, " +
                                "account text," +
                                "channel_name text," +
                                "channel_number text," +
                                "channel_frequency_value text" +
                                ")");
                    } catch (Exception e) {
                        CommonUtils.logException("ham_db", "重新创建 信道 表 异常。", e);
                    }

                    // pick info
                    try {
                        db.execSQL("drop table if exists pick_info");
                        db.execSQL("create table if not exists pick_info " +
                                "(" +
                                "id integer primary key autoincrement, " +
                                "account text," +
                                "position integer  default 0," +
                                "current_mode integer  default 0," +
                                "channel_show_type integer  default 0," +
                                "channel_id_picked text" +
                                ")");
                        CommonUtils.logInfo("ham_db", "deleteTablePickInfoThenReCreate " + "重新 创建 选中信息 表 ");
                    } catch (Exception e) {
                        CommonUtils.logException("ham_db", "重新创建 选中信息 表 异常。", e);
                    }
                }
                // Step 4 reuses createSql, which for type 3 is the threadInfo statement, so the
                // rebuilt table matches the one onCreate makes.
                if (oldVersion < 4 && newVersion >= 4) {
                    try {
                        //线程信息
                        db.execSQL("drop table if exists threadInfo");
                        db.execSQL(createSql);
                    } catch (Exception e) {
                        CommonUtils.logException("ham_db", "重新创建 线程信息 表 异常。", e);
                    }
                }
                // Step 5 rebuilds chain_link and chain_link_pick_info empty; onCreate does not
                // make either of these tables.
                if (oldVersion < 5 && newVersion >= 5) {
                    // chain link
                    try {
                        db.execSQL("drop table if exists chain_link");
                        db.execSQL("create table if not exists chain_link " +
                                "(" +
                                "id integer primary key autoincrement, " +
                                "account text," +
                                "chain_link_name text," +
                                "chain_link_frequency_value text," +

                                "group_number text," +
                                "group_name text" +

                                ")");
                        CommonUtils.logInfo("ham_db", "deleteTableChainLinkThenReCreate " + "重新 创建 链路 表 ");
                    } catch (Exception e) {
                        CommonUtils.logException("ham_db", "重新创建 链路 表 异常。", e);
                    }

                    // chain link pick info
                    try {
                        db.execSQL("drop table if exists chain_link_pick_info");
                        db.execSQL("create table if not exists chain_link_pick_info " +
                                "(" +
                                "id integer primary key autoincrement, " +
                                "account text," +
                                "position integer  default 0," +
                                "chain_link_id_picked integer  default -1," +
                                "group_number text" +
                                ")");
                        CommonUtils.logInfo("ham_db", "deleteTableChainLinkPickInfoThenReCreate " + "重新 创建 链路选中 表 ");
                    } catch (Exception e) {
                        CommonUtils.logException("ham_db", "重新创建 链路选中 表 异常。", e);
                    }

                }
                // Step 6 builds the v6 tables through the shared helpers, each of which catches
                // and logs its own failure.
                if (oldVersion < 6 && newVersion >= 6) {

                    //新的v6版本信息
                    // pick mode info V6
                    recreatePickModeInfoTable(db);

                    //选中信道信息 channel pick info
                    recreateChannelPickInfoTable(db);
                    //选中链路信息 chain link pick info
                    recreateChainLinkPickInfoTable(db);

                    // 频率（群组）信息 frequency v6
                    recreateFrequencyTable(db);

                    // 信道 channel v6
                    recreateChannelTable(db);

                    // 链路 信息 v6
                    recreateChainLinkTable(db);

                }
                // Step 7 rebuilds threadInfo and all six v6 tables again. Going from 5 to 9
                // therefore creates the v6 tables in step 6 and drops and recreates them here. A
                // file already at version 6 loses whatever rows its v6 tables held.
                if (oldVersion < 7 && newVersion >= 7) {
                    try {
                        //线程信息
                        db.execSQL("drop table if exists threadInfo");
                        db.execSQL(createSql);
                    } catch (Exception e) {
                        CommonUtils.logException("ham_db", "重新创建 线程信息 表 异常。", e);
                    }
                    //新的v6版本信息
                    // pick mode info V6
                    recreatePickModeInfoTable(db);

                    //选中信道信息 channel pick info
                    recreateChannelPickInfoTable(db);
                    //选中链路信息 chain link pick info
                    recreateChainLinkPickInfoTable(db);

                    // 频率（群组）信息 frequency v6
                    recreateFrequencyTable(db);

                    // 信道 channel v6
                    recreateChannelTable(db);

                    // 链路 信息 v6
                    recreateChainLinkTable(db);

                }
                // Step 8 sets group_number to an empty string on frequency_v6 rows whose position
                // is 0 and whose old_group_name, old_group_number and group_name are all empty
                // strings. Columns holding NULL do not satisfy "= ?", so those rows are unchanged.
                // The table can only hold rows here when step 7 did not just rebuild it, that is
                // when oldVersion is 7. Any error is dropped without a log.
                if (oldVersion < 8 && newVersion >= 8) {
                    // 把频率v6记录里的默认群组号码设置为空
                    try {
                        String groupNumber = "";
                        ContentValues values = new ContentValues();
                        values.put("group_number", groupNumber);

                        // update returns the number of changed rows, which is logged next.
                        int update = db.update("frequency_v6", values,//table_name
                                "position = ? and old_group_name = ? and old_group_number = ? and group_name = ?"//whereClause
                                , new String[]{"0", "", "", ""}
                        );

                        CommonUtils.logWarning("ham_freqV6", "把频率记录里的默认群组号码设置为空," + "受影响行数==" + update);
                    } catch (Exception e) {
                    }

                }
                // Step 9 rebuilds channel_groups and channel_order empty, then fills them from
                // channel_v6 inside its own transaction.
                if (oldVersion < 9 && newVersion >= 9) {
                    //01 创建 信道分组 表 ,channel_groups
                    try {
                        CommonUtils.logDebug("ham_ChannelGroupConfig", "重新创建 信道分组 表");
                        // 创建分组配置表
                        String createChannelGroupsSql = "CREATE TABLE channel_groups(" +
                                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "account TEXT," +
                                "ip TEXT," +
                                "group_name TEXT," +
                                "sort_order INTEGER DEFAULT 0," +
                                "is_top INTEGER DEFAULT 0," +
                                "is_default INTEGER DEFAULT 0," +
                                "create_time TEXT," +
                                "update_time TEXT," +
                                "deleted INTEGER DEFAULT 0" +
                                ")";
                        // Dropping first lets the plain CREATE TABLE succeed when the table
                        // already exists.
                        db.execSQL("drop table if exists channel_groups");
                        db.execSQL(createChannelGroupsSql);
                    } catch (Exception e) {
                        CommonUtils.logException("ham_ChannelGroupConfig", "重新创建 信道分组 表 异常。", e);
                    }

                    //02 创建 信道排序 表 ,channel_order
                    try {
                        CommonUtils.logDebug("ham_ChannelOrderConfig", "重新创建 信道排序 表");
                        // 创建信道排序表 - 账号信道组合必须唯一
                        String createChannelOrderSql = "CREATE TABLE channel_order(" +
                                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "account TEXT," +
                                "ip TEXT," +
                                "channel_id INTEGER NOT NULL," +
                                "group_id INTEGER DEFAULT 0," +
                                "sort_order INTEGER DEFAULT 0," +
                                "create_time TEXT," +
                                "UNIQUE(account, channel_id) ON CONFLICT REPLACE" +  // 确保账号+信道组合唯一
                                ")";
                        db.execSQL("drop table if exists channel_order");
                        db.execSQL(createChannelOrderSql);
                    } catch (Exception e) {
                        CommonUtils.logException("ham_ChannelOrderConfig", "重新创建 信道排序 表 异常。", e);
                    }

                    // 03 迁移现有数据到新结构
                    try {
                        // Only the migration inserts run inside this transaction; the drops and
                        // creates above run before it begins.
                        db.beginTransaction();

                        // 03-01.01 获取所有不重复的账号
                        String getDistinctAccountsSql = "select distinct account from channel_v6";

                        // Distinct yields each account once, so each account gets exactly one
                        // default group.
                        Cursor distinctAccountCursor = db.rawQuery(getDistinctAccountsSql, null);
                        List<String> accountList = new ArrayList<>();
                        while (distinctAccountCursor.moveToNext()) {
                            String account = distinctAccountCursor.getString(0);
                            accountList.add(account);
                        }
                        distinctAccountCursor.close();
                        CommonUtils.logDebug("ham_ChannelOrderConfig", "信道表里不重复的账号数量是" + accountList.size());

                        // 03-01.02 为每个账号创建默认分组并迁移信道
                        for (String account : accountList) {
                            // 插入默认分组
                            long defaultGroupId = PickStore.insertDefaultGroup(account, db);

                            // 获取该账户的所有信道ID
                            String channelQuery = "select id from channel_v6 where account = ?";
                            // The query has no ORDER BY, so channel ids come in whatever order
                            // SQLite returns them, and that order decides the indexes passed
                            // below.
                            Cursor channelCursor = db.rawQuery(channelQuery, new String[]{account});
                            List<Integer> channelIds = new ArrayList<>();
                            // Ids are read fully and the cursor closed before StageSession.focusedStage runs for any
                            // of them.
                            while (channelCursor.moveToNext()) {
                                int id = channelCursor.getInt(0);
                                channelIds.add(id);
                            }
                            channelCursor.close();

                            CommonUtils.logDebug("ham_ChannelOrderConfig", "信道表里账号是" + account + "的信道有" + channelIds.size() + "条");
                            // 为每个信道创建排序记录
                            for (int i = 0; i < channelIds.size(); i++) {
                                // Passes the loop index as the last argument. An account with
                                // channels 4, 9 and 12 has them passed with 0, 1 and 2, all with
                                // the account's default group id.
                                Integer channelId = channelIds.get(i);
                                StageSession.insertChannelOrder(db, account, channelId, defaultGroupId, i);
                            }
                        }
                        // Reached only when every account migrated without an exception. If any
                        // query or insert throws, this line is skipped and endTransaction does not
                        // commit, so none of the migration's inserts persist.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        CommonUtils.logException("ham_ChannelOrderConfig", "migrateDataToNewStructure ,将现有数据迁移到新结构 异常 。", e);
                    } finally {
                        // Placed in finally so the transaction is closed on both the success path
                        // and the failure path.
                        db.endTransaction();
                    }
                }
                break;

            case 4:
                break;

            // Reached by type 5 and unknown types; like cases 0 to 4, it changes no schema.
            default:
                CommonUtils.logDebug("ham_LinkV7Helper",
                        "onUpgrade,链路数据库v7版本升级,oldVersion==" + oldVersion + ",newVersion==" + newVersion);
                break;
        }
    }

    private void upgradeSchemaStepOne(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void upgradeSchemaStepTwo(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // pick mode info V6
    public static void recreatePickModeInfoTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists pick_mode_info_v6");
            db.execSQL("create table if not exists pick_mode_info_v6 " +
                    "(" +
                    "id integer primary key autoincrement, " +
                    "account text," +
                    "ip text," +
                    "position integer default 0," +
                    "current_mode integer default 0" +
                    ")");
            CommonUtils.logInfo("ham_db", "重新 创建 模式选中信息 表 ");
        } catch (Exception e) {
            CommonUtils.logException("ham_db", "重新创建 模式选中信息 V6 表 异常。", e);
        }
    }


    //选中信道信息 channel pick info
    public static void recreateChannelPickInfoTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists channel_pick_info_v6");
            db.execSQL("create table if not exists channel_pick_info_v6 " +
                    "(" +
                    "id integer primary key autoincrement, " +
                    "account text," +
                    "ip text," +
                    "position integer default 0," +
                    "old_channel_id_picked integer default -1," +
                    "channel_id_picked integer default -1" +
                    ")");
            CommonUtils.logInfo("ham_db", "重新 创建 信道选中信息 表 ");
        } catch (Exception e) {
            CommonUtils.logException("ham_db", "重新创建 信道选中信息 V6 表 异常。", e);
        }
    }

    //选中链路信息 chain link pick info
    public static void recreateChainLinkPickInfoTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists chain_link_pick_info_v6");
            db.execSQL("create table if not exists chain_link_pick_info_v6 " +
                    "(" +
                    "id integer primary key autoincrement, " +
                    "account text," +
                    "ip text," +
                    "position integer default 0," +
                    "old_chain_link_id_picked integer default -1," +
                    "chain_link_id_picked integer default -1" +
                    ")");
            CommonUtils.logInfo("ham_db", "重新 创建 链路选中信息 表 ");
        } catch (Exception e) {
            CommonUtils.logException("ham_db", "重新创建 链路选中信息 V6 表 异常。", e);
        }
    }

    // 频率（群组）信息 frequency v6
    public static void recreateFrequencyTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists frequency_v6");
            db.execSQL("create table if not exists frequency_v6 " +
                    "(" +
                    "frequency_id integer primary key autoincrement, " +
                    "account text," +
                    "ip text," +
                    "position integer default 0," +
                    "old_group_number text," +
                    "old_group_name text," +
                    "group_number text," +
                    "group_name text" +
                    ")");
            CommonUtils.logInfo("ham_db", "重新 创建 频率（群组） 表 ");
        } catch (Exception e) {
            CommonUtils.logException("ham_db", "重新创建 频率（群组） V6 表 异常。", e);
        }
    }

    //信道 channel v6
    public static void recreateChannelTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists channel_v6");
            db.execSQL("create table if not exists channel_v6 " +
                    "(" +
                    "id integer primary key autoincrement, " +
                    "account text," +
                    "ip text," +
                    "group_number text," +
                    "group_name text," +
                    "local_group_name text" +
                    ")");
            CommonUtils.logInfo("ham_db", "重新 创建 信道 表 ");
        } catch (Exception e) {
            CommonUtils.logException("ham_db", "重新创建 信道 V6 表 异常。", e);
        }
    }

    // 链路 信息 v6
    public static void recreateChainLinkTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists chain_link_v6");
            db.execSQL("create table if not exists chain_link_v6 " +
                    "(" +
                    "id integer primary key autoincrement, " +
                    "account text," +
                    "ip text," +
                    "group_number text," +
                    "group_name text," +

                    "chain_link_name text," +
                    "chain_link_frequency_value text" +
                    ")");
            CommonUtils.logInfo("ham_db", "重新 创建 链路 表 ");
        } catch (Exception e) {
            CommonUtils.logException("ham_db", "重新创建 链路 V6 表 异常。", e);
        }
    }

}
