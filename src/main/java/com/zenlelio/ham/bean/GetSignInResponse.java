package com.zenlelio.ham.bean;

import java.util.Date;

/**
 * Answer holding the account's sign-in records; Lists is one record (AuthRecordAdapter).
 */
public class GetSignInResponse {

    public static class Lists {
        private Date time;

        public Date getTime() {
            return time;
        }
    }
}
