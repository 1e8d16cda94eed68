/*
 * Plain holder of account fields; email starts empty and region starts as "us".
 */
package com.fx.module.account;

public class AccountInfo {
    String email = "";
    String name;
    String ticket;
    String sessionId;
    int type;
    String region = "us";
    boolean vip;
}
