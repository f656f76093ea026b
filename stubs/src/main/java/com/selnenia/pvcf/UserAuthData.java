// Stand-in for the unavailable com.selnenia.pvcf library: an array password (login or new password).
package com.selnenia.pvcf;

public class UserAuthData {
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    /** Read by the stand-in itself. */
    public String getPassword() {
        return password;
    }
}
