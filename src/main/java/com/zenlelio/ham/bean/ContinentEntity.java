/*
 * Carries one continent's name, code and node count, and lets it travel between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor walk the fields in one fixed order,
 * and CREATOR routes unparcelling into that constructor. ContinentResponse uses this CREATOR to
 * rebuild its list.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContinentEntity implements Parcelable {
    
    private String continentName;
    private String continentCode;
    private int nodeCount;
    
    public String getContinentCode() {
        return continentCode;
    }
    
    public String getContinentName() {
        return continentName;
    }
    
    public int getNodeCount() {
        return nodeCount;
    }
    
    public void setContinentCode(String continentCode) {
        this.continentCode = continentCode;
    }
    
    public void setContinentName(String continentName) {
        this.continentName = continentName;
    }
    
    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is name, code, count. The Parcel constructor must read them back in exactly this
        // order, or values land in the wrong fields.
        dest.writeString(continentName);
        dest.writeString(continentCode);
        dest.writeInt(nodeCount);
    }
    
    public ContinentEntity() {
    
    }
    
    public ContinentEntity(Parcel in) {
        continentName = in.readString();
        continentCode = in.readString();
        nodeCount = in.readInt();
    }
    
    /**
     * Android looks this field up by the name CREATOR when it unparcels the type.
     */
    public static final Creator<ContinentEntity> CREATOR = new Creator<ContinentEntity>() {
        @Override
        public ContinentEntity createFromParcel(Parcel in) {
            return new ContinentEntity(in);
        }
        
        @Override
        public ContinentEntity[] newArray(int size) {
            return new ContinentEntity[size];
        }
    };
}
