// Stand-in for the OPPO push SDK (com.coloros.mcssdk.mode.Message): the base of its messages, written from this project's callers.
package com.coloros.mcssdk.mode;

public abstract class Message {
    private String messageID;
    private String taskID;
    private String appPackage;

    public abstract int getType();

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
