/*
 * Plain holder for one request's AusOrgNum, CmdCode, IP, NUM and PWD values, with no parcel
 * support and no validation in any setter.
 */
package com.zenlelio.ham.bean;

/**
 * @describe login model
 */
public class LoginBean {
    /**
     * Candidate values for CmdCode; nothing in this class assigns them, so callers pass one to
     * setCmdCode themselves.
     */
    public static final String LOGIN = "LOGIN";
    public static final String AUS_AUTH_REQ = "AUS_AUTH_REQ";

    private String AusOrgNum;
    private String CmdCode;
    private String IP;
    private String NUM;
    private String PWD;

    public String getAusOrgNum() {
        return AusOrgNum;
    }

    public String getCmdCode() {
        return CmdCode;
    }

    public String getIP() {
        return IP;
    }

    public String getNUM() {
        return NUM;
    }

    public String getPWD() {
        return PWD;
    }

    public void setAusOrgNum(String ausOrgNum) {
        AusOrgNum = ausOrgNum;
    }

    public void setCmdCode(String cmdCode) {
        CmdCode = cmdCode;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public void setPWD(String PWD) {
        this.PWD = PWD;
    }
}
