// Stand-in for the OPPO push SDK (com.coloros.mcssdk.mode.CommandMessage): a command answer such as a registration id, written from this project's callers.
package com.coloros.mcssdk.mode;

public class CommandMessage extends Message {
    private String content;

    @Override
    public int getType() {
        return 4105;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
