/*
 * Writes log lines under one fixed tag. The caller's first argument is the message text, and
 * formatMessage appends any further arguments. It also offers a short toast.
 */
package com.brivaro.icvss.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DebugLog
{
	private final static String logTag = "brivaro_r20";
	public static int logLevel;

	public static void logError(String msg, Object... objs)
    {
         Log.e(logTag, formatMessage(msg, objs));
    }
	
    public static void logWarn(String msg, Object... objs)
    {
    	Log.w(logTag, formatMessage(msg, objs));
    }
    
    public static void logInfo(String msg, Object... objs)
    {
    	Log.i(logTag, formatMessage(msg, objs));
    }
    
    public static void logDebug(String msg, Object... objs)
    {
    	Log.d(logTag, formatMessage(msg, objs));
    }
        
    /**
     * Notice messages go out at info level, the same as logInfo.
     */
    public static void logNotice(String msg, Object... objs)
    {
    	Log.i(logTag, formatMessage(msg, objs));
    }

	public static final void showToast (Context ctx, String str)
	{
		showToast(ctx, str, Toast.LENGTH_SHORT);
	}
	
	private static void showToast (Context ctx, String str, int len)
	{
		Toast.makeText(ctx, str, len).show();
	}
           
    private static String formatMessage(String msg, Object... objs)
    {
        // With no extra arguments the message is returned unchanged, without the separator.
        int n = objs.length;
        if (n <= 0)
        	return msg;
        StringBuilder sb = new StringBuilder(n + 2);
        sb.append(msg);
        sb.append("| ");
        
        // Arguments are joined with no spaces between them, and null becomes the text null. For
        // example, formatMessage("TransportP2P", "close") gives "TransportP2P| close".
        for (int i=0; i<n; ++i) {
        	Object obj = objs[i];
        	if (obj == null) {
        		obj = "null";
        	}
        	
        	sb.append(obj);
        }
        
        return sb.toString();
    }
}
