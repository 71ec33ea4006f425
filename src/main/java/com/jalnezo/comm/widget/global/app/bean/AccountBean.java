/*
 * Plain holder that Gson fills from the login response; any field the response omits stays null.
 */
package com.jalnezo.comm.widget.global.app.bean;

/** A signed-in account as the server returns it (and a failed sign-in's message). */
public class AccountBean {
    public String userId;
    public String nick;
    public String phone;
    public String message;
}
