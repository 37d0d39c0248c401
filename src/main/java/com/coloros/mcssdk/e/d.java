package com.coloros.mcssdk.e;

/**
 * Message holder whose type code is fixed at 4103; only the b field has a getter, the others are
 * write-only here.
 */
public class d extends c
{
  private String a;
  private String b;
  private String c;
  private String d;
  
  @Override
  public int a()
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
    // The text mixes fields set here with j, l and k, which are declared outside this class.
    return "messageID:" + this.j + ",taskID:" + this.l + ",globalID:" + this.a + ",appPackage:" + this.k + ",appID:" + this.d;
  }
}
