package kotlin.collections;

import com.renronor.idtma.jni.aidl.CallInEntity;
import com.renronor.idtma.jni.aidl.UserData;

/**
 * State of the older compact main screen: a the call being received, c the current group number,
 * d the own user data.
 */
public abstract class w_2 {
    public static CallInEntity a;
    public static String c = "";
    public static UserData d;
}
