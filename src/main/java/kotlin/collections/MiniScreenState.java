package kotlin.collections;

import com.renronor.idtma.jni.aidl.CallInEntity;
import com.renronor.idtma.jni.aidl.UserData;

/**
 * State of the older compact main screen: the call being received, the current group number and
 * the own user data.
 */
public abstract class MiniScreenState {
    public static CallInEntity callInEntity;
    public static String currentGroupNumber = "";
    public static UserData userData;
}
