package app.group;

import com.renronor.idtma.jni.aidl.UserGroupData;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of the logged-in user as the app shows them. PersonCtrl.mGroupData stays the raw
 * list from the engine; this one is rebuilt from it and renamed in place.
 */
public abstract class GroupListHolder {
    public static final List<UserGroupData> groups = new ArrayList<>();
}
