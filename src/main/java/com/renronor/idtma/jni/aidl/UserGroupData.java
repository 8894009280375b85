/*
 * Holds one group or user entry with counters, paging and sequence numbers, several flags, names
 * and a member list, and lets it cross process boundaries as an Android Parcelable. CREATOR hands
 * each incoming parcel to the Parcel constructor. That constructor reads the scalar and string
 * fields in exactly the order writeToParcel writes them. Booleans travel as single bytes: 1 for
 * true, 0 for false. On reading, any nonzero byte counts as true. The no-argument constructor plus
 * setters, or the full constructor, fill an instance locally.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserGroupData implements Parcelable {
    private boolean checked;
    private int dwCount;
    private int dwNum;
    private int dwOptCode;
    private int dwPage;
    private int dwSn;
    private int dwTotalCount;
    private boolean focused;
    private boolean isAttachGroup;
    private boolean isGroupCallIng;
    /**
     * The setter and the full constructor store the caller's list reference as given, without
     * copying. Later changes to that list therefore show through getMemberBeen.
     */
    private List<Member.MemberBean> memberBeen;
    private int type;
    private int ucGroup;
    private String ucName;
    private String ucNum;
    private int ucPriority;
    private int ucUser;
    private int wRes;

    /**
     * Rebuilds an instance from a parcel made by writeToParcel. Parcel keeps no field tags, so
     * each read must match the type and position of its write, and reordering either side shifts
     * every later value. For example, if writeInt(dwCount) moved after writeInt(dwNum), the two
     * counts would arrive swapped.
     */
    public UserGroupData(Parcel in) {
        // A byte of 0 gives false; 1, or any other nonzero byte, gives true.
        checked = in.readByte() != 0;
        dwCount = in.readInt();
        dwNum = in.readInt();
        dwOptCode = in.readInt();
        dwPage = in.readInt();
        dwSn = in.readInt();
        dwTotalCount = in.readInt();
        focused = in.readByte() != 0;
        isAttachGroup = in.readByte() != 0;
        isGroupCallIng = in.readByte() != 0;
        type = in.readInt();
        ucGroup = in.readInt();
        // Either string may be null: readString returns null where writeString wrote null.
        ucName = in.readString();
        ucNum = in.readString();
        ucPriority = in.readInt();
        ucUser = in.readInt();
        wRes = in.readInt();
    }

    /**
     * The Parcelable contract requires this static field. The framework uses it to turn incoming
     * parcels into instances and to allocate typed arrays.
     */
    public static final Creator<UserGroupData> CREATOR = new Creator<UserGroupData>() {
        @Override
        public UserGroupData createFromParcel(Parcel in) {
            return new UserGroupData(in);
        }

        @Override
        public UserGroupData[] newArray(int size) {
            // Elements of the returned array start as null.
            return new UserGroupData[size];
        }
    };

    public int getDwCount() {
        return dwCount;
    }

    public int getDwNum() {
        return dwNum;
    }

    public int getDwOptCode() {
        return dwOptCode;
    }

    public int getDwPage() {
        return dwPage;
    }

    public int getDwSn() {
        return dwSn;
    }

    public int getDwTotalCount() {
        return dwTotalCount;
    }

    public List<Member.MemberBean> getMemberBeen() {
        return memberBeen;
    }

    public int getType() {
        return type;
    }

    public int getUcGroup() {
        return ucGroup;
    }

    public String getUcName() {
        return ucName;
    }

    public String getUcNum() {
        return ucNum;
    }

    public int getUcPriority() {
        return ucPriority;
    }

    public int getUcUser() {
        return ucUser;
    }

    public int getwRes() {
        return wRes;
    }

    public boolean isAttachGroup() {
        return isAttachGroup;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isFocused() {
        return focused;
    }

    public boolean isGroupCallIng() {
        return isGroupCallIng;
    }

    public void setAttachGroup(boolean attachGroup) {
        isAttachGroup = attachGroup;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDwCount(int dwCount) {
        this.dwCount = dwCount;
    }

    public void setDwNum(int dwNum) {
        this.dwNum = dwNum;
    }

    public void setDwOptCode(int dwOptCode) {
        this.dwOptCode = dwOptCode;
    }

    public void setDwPage(int dwPage) {
        this.dwPage = dwPage;
    }

    public void setDwSn(int dwSn) {
        this.dwSn = dwSn;
    }

    public void setDwTotalCount(int dwTotalCount) {
        this.dwTotalCount = dwTotalCount;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setGroupCallIng(boolean groupCallIng) {
        isGroupCallIng = groupCallIng;
    }

    public void setMemberBeen(List<Member.MemberBean> memberBeen) {
        this.memberBeen = memberBeen;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUcGroup(int ucGroup) {
        this.ucGroup = ucGroup;
    }

    public void setUcName(String ucName) {
        this.ucName = ucName;
    }

    public void setUcNum(String ucNum) {
        this.ucNum = ucNum;
    }

    public void setUcPriority(int ucPriority) {
        this.ucPriority = ucPriority;
    }

    public void setUcUser(int ucUser) {
        this.ucUser = ucUser;
    }

    public void setwRes(int wRes) {
        this.wRes = wRes;
    }

    /**
     * 0 signals that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the layout the Parcel constructor expects. A new field must be
        // added at the same position on both sides.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeInt(dwCount);
        dest.writeInt(dwNum);
        dest.writeInt(dwOptCode);
        dest.writeInt(dwPage);
        dest.writeInt(dwSn);
        dest.writeInt(dwTotalCount);
        dest.writeByte((byte) (focused ? 1 : 0));
        dest.writeByte((byte) (isAttachGroup ? 1 : 0));
        dest.writeByte((byte) (isGroupCallIng ? 1 : 0));
        dest.writeInt(type);
        dest.writeInt(ucGroup);
        dest.writeString(ucName);
        dest.writeString(ucNum);
        dest.writeInt(ucPriority);
        dest.writeInt(ucUser);
        dest.writeInt(wRes);
    }

    /**
     * Ints stay 0, booleans false and references null until the setters run.
     */
    public UserGroupData() {

    }

    /**
     * Assigns every field directly with no validation; memberBeen keeps the caller's reference.
     */
    public UserGroupData(boolean checked, int dwCount, int dwNum, int dwOptCode, int dwPage, int dwSn, int dwTotalCount, boolean focused, boolean isAttachGroup, boolean isGroupCallIng, List<Member.MemberBean> memberBeen,
                             int type, int ucGroup, String ucName, String ucNum, int ucPriority, int ucUser, int wRes) {
        this.checked = checked;
        this.dwCount = dwCount;
        this.dwNum = dwNum;
        this.dwOptCode = dwOptCode;
        this.dwPage = dwPage;
        this.dwSn = dwSn;
        this.dwTotalCount = dwTotalCount;
        this.focused = focused;
        this.isAttachGroup = isAttachGroup;
        this.isGroupCallIng = isGroupCallIng;
        this.memberBeen = memberBeen;
        this.type = type;
        this.ucGroup = ucGroup;
        this.ucName = ucName;
        this.ucNum = ucNum;
        this.ucPriority = ucPriority;
        this.ucUser = ucUser;
        this.wRes = wRes;
    }

}
