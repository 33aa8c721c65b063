package com.evsabex.ismartandroid2;

/**
 * The cloud account logged in: LoginActivity fills it from the server's answer.
 */
public class iSmartUser {
    /**
     * Each setter stores its argument as given, null included; nothing here checks, trims or
     * copies it.
     */
    private String email;
    private String loginID;
    private String password;
    private String userName;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
