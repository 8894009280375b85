/*
 * Records, for one account and ip, a list position together with a picked chain-link id and an
 * older picked id, under an int row id. The setters and getters carry the values, and
 * writeToParcel and the Parcel constructor move all six fields through an Android Parcel in
 * declaration order. The class is marked deprecated.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class ChainLinkPickInfoV6Bean implements Parcelable {
    private int id;
    private String account;
    private String ip;
    private int position;//上次选中位置
    private int chainLinkIdPicked;//上次选中
    /**
     * Held next to chainLinkIdPicked; no method here updates the two together, so each one is set
     * on its own by whoever changes the pick.
     */
    private int oldChainLinkIdPicked;

    public String getAccount() {
        return account;
    }

    public int getChainLinkIdPicked() {
        return chainLinkIdPicked;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public int getOldChainLinkIdPicked() {
        return oldChainLinkIdPicked;
    }

    public int getPosition() {
        return position;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChainLinkIdPicked(int chainLinkIdPicked) {
        this.chainLinkIdPicked = chainLinkIdPicked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOldChainLinkIdPicked(int oldChainLinkIdPicked) {
        this.oldChainLinkIdPicked = oldChainLinkIdPicked;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ChainLinkPickInfoV6Bean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.account);
        dest.writeString(this.ip);
        dest.writeInt(this.position);
        dest.writeInt(this.chainLinkIdPicked);
        dest.writeInt(this.oldChainLinkIdPicked);
    }

    /**
     * The last three reads are all ints, so any reordering here would swap position and the two
     * ids silently instead of failing.
     */
    public ChainLinkPickInfoV6Bean(Parcel in) {
        this.id = in.readInt();
        this.account = in.readString();
        this.ip = in.readString();
        this.position = in.readInt();
        this.chainLinkIdPicked = in.readInt();
        this.oldChainLinkIdPicked = in.readInt();
    }

    /**
     * createFromParcel forwards to the Parcel constructor; newArray only sizes an empty array.
     */
    public static final Creator<ChainLinkPickInfoV6Bean> CREATOR = new Creator<ChainLinkPickInfoV6Bean>() {
        @Override
        public ChainLinkPickInfoV6Bean createFromParcel(Parcel source) {
            return new ChainLinkPickInfoV6Bean(source);
        }

        @Override
        public ChainLinkPickInfoV6Bean[] newArray(int size) {
            return new ChainLinkPickInfoV6Bean[size];
        }
    };
}
