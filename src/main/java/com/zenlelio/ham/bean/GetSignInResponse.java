package com.zenlelio.ham.bean;

import java.util.Date;

/**
 * The account's call-sign authentication records; the record page lists its Lists entries.
 */
public class GetSignInResponse {

    /**
     * One authentication record; the page shows its time.
     */
    public static class Lists {
        private Date time;

        public Date getTime() {
            return time;
        }
    }
}
