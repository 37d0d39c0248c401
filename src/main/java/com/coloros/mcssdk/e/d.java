package com.coloros.mcssdk.e;

/**
 * Message holder whose type code is fixed at 4103; only the b field has a getter, the others are
 * write-only here.
 */
public class d extends com.coloros.mcssdk.mode.Message
{
  private String a;
  private String b;
  private String c;
  private String d;
  
  @Override
  public int getType()
  {
    return 4103;
  }
  
  public void a(String paramString)
  {
    this.a = paramString;
  }
  
  public String b()
  {
    return this.b;
  }
  
  public void b(String paramString)
  {
    this.b = paramString;
  }
  
  public void c(String paramString)
  {
    this.c = paramString;
  }
  
  public void d(String paramString)
  {
    this.d = paramString;
  }
  
  @Override
  public String toString()
  {
    // The text mixes fields set here with the message, task and package ids of the Message base.
    return "messageID:" + getMessageID() + ",taskID:" + getTaskID() + ",globalID:" + this.a + ",appPackage:" + getAppPackage() + ",appID:" + this.d;
  }
}
