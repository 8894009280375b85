/*
 * Holds a list of member records and defines the per-member bean, which mixes data fields with
 * list-screen state: sortLetters, isSelect and checked. Both classes are Serializable, and since
 * no field is transient, that screen state is serialized along with the data. MemberBean equality
 * and hashing depend only on Num, compared without regard to case, so a HashSet treats two beans
 * whose numbers differ only in case as one member.
 */
package com.renronor.idtma.jni.aidl;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class Member implements Serializable {

    /**
     * This field shares the class's name, and inside methods Java resolves that name as the field,
     * as in the setter below.
     */
    private List<MemberBean> Member;

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this object.
     */
    public List<MemberBean> getMember() {
        return Member;
    }


    public void setMember(List<MemberBean> member) {
        Member = member;
    }


    public static class MemberBean implements Serializable {

        private String AGNum;
        private int Attr;
        private int ChanNum;
        private int FGCount;
        private String FGNum;
        private String lockGroup;

        public String getLockGroup() {
            return lockGroup;
        }

        public void setLockGroup(String lockGroup) {
            this.lockGroup = lockGroup;
        }

        private String Name;
        private String Num;
        private int Prio;
        private int Status;
        private int Type;
        private int UTType;



        private String sortLetters;  //显示数据拼音的首字母
        private  boolean isSelect=false;//选择这个成员为 定位成员
        private boolean checked; //适配器选择的器件
        /**
         * If obj is not a MemberBean, the cast throws, the catch prints the exception, and the
         * method falls back to identity comparison. A null obj, or a null Num on this bean, ends
         * the same way through a NullPointerException, while a null Num on obj alone just gives
         * false.
         */
        @Override
         public boolean equals(@Nullable Object obj) {
               try{
                   Member.MemberBean   temp=(Member.MemberBean)obj;
                   if(getNum().equalsIgnoreCase(temp.getNum())){
                         return true;
                   }
                    return false;
               }catch (Exception e){
                      e.printStackTrace();
               }
            return super.equals(obj);
        }

        /**
         * Folds each character as lower(upper(c)) with the usual 31 multiplier, so numbers that
         * differ only in case hash alike, matching equalsIgnoreCase. For "A1" the value is 97,
         * then 31*97+49 = 3056, the same as for "a1". A null Num falls back to the identity hash,
         * as equals does.
         */
        @Override
        public int hashCode() {
            String num = getNum();
            if (num == null) {
                return super.hashCode();
            }
            int h = 0;
            for (int i = 0; i < num.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(num.charAt(i)));
            }
            return h;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        public String getAGNum() {
            return AGNum;
        }

        public void setAGNum(String AGNum) {
            this.AGNum = AGNum;
        }

        public int getAttr() {
            return Attr;
        }

        public void setAttr(int Attr) {
            this.Attr = Attr;
        }

        public int getChanNum() {
            return ChanNum;
        }

        public void setChanNum(int ChanNum) {
            this.ChanNum = ChanNum;
        }

        public int getFGCount() {
            return FGCount;
        }

        public void setFGCount(int FGCount) {
            this.FGCount = FGCount;
        }

        public String getFGNum() {
            return FGNum;
        }

        public void setFGNum(String FGNum) {
            this.FGNum = FGNum;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getNum() {
            return Num;
        }

        public void setNum(String Num) {
            this.Num = Num;
        }

        public int getPrio() {
            return Prio;
        }

        public void setPrio(int Prio) {
            this.Prio = Prio;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getUTType() {
            return UTType;
        }

        public void setUTType(int UTType) {
            this.UTType = UTType;
        }
    }
}
