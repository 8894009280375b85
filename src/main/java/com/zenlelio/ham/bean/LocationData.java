/*
 * Groups a GpsReceptionEntity, Bundle, Member.MemberBean, address and CityCode in public fields,
 * with no accessors or parcel support.
 */
package com.zenlelio.ham.bean;

import android.os.Bundle;

import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.renronor.idtma.jni.aidl.Member;

public class LocationData {
    public GpsReceptionEntity gpsReceptionEntity;
    public Bundle bundle;
    public Member.MemberBean memberBean;
    public String address;
    public int CityCode;
}
