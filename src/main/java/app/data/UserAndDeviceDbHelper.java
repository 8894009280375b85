/*
 * Builds the user_and_device table of UserAndDevice.db at schema version 1, with columns for the
 * same fields that DataUtils.parseUserAndDevice reads from JSON. SQLiteOpenHelper calls onCreate
 * when the file is first created. Creation errors are logged and swallowed, and an upgrade changes
 * nothing.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.CommonUtils;

/**
 * 用户和设备信息数据库搭建类
 */

public final class UserAndDeviceDbHelper extends SQLiteOpenHelper {

    public UserAndDeviceDbHelper(Context context) {
        // Passes a null cursor factory and version 1; a higher version would route through
        // onUpgrade, which leaves the schema as it is.
        super(context, "UserAndDevice.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            // if not exists keeps the statement harmless when the table already exists; any
            // exception is only logged, so opening continues without the table.
            db.execSQL("create table if not exists user_and_device (" +
                    "id integer primary key autoincrement," +
                    "result text," +
                    "msg text," +
                    "userid text," +
                    "name text," +
                    "callsign text," +
                    "mc_srv_id integer," +
                    "country_code text," +
                    "country text," +
                    "city text," +
                    "longitude double," +
                    "latitude double," +
                    "address text," +
                    "signature text," +
                    "about_me text," +
                    "about_me_public integer default 0," +
                    "email text," +
                    "is_callsign_certified integer default 0," +
                    "contact_info text," +
                    "contact_public integer default 0," +
                    "device_brand text," +
                    "device_model text," +
                    "device_type text," +
                    "signal_strength integer," +
                    "device_battery integer," +
                    "last_active text)");
            CommonUtils.logDebug("ham_UserAndDeviceDbHelp", "创建 用户和设备 信息表");
        } catch (Exception e) {
            CommonUtils.logException("ham_UserAndDeviceDbHelp", "创建 用户和设备表 出现异常", e);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
