package com.ralderia.qrcode;

/**
 * One command for the PC being controlled: the action's name and its content.
 */
public class ReqObj {
    private String action;
    private String content;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
