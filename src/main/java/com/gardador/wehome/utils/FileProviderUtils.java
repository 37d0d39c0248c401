/*
 * Builds the FileProvider authority from the running package name, e.g. package a.b yields
 * "a.b.provider", which must match the authority the provider is declared with.
 */
package com.gardador.wehome.utils;

import android.content.Context;

/**
 * <pre>
 *     desc   : FileProvider相关工具类
 * </pre>
 */
public class FileProviderUtils {
    /**
     * 获取针对 FileProvider 的 authority
     * @param context 上下文
     * @return 返回 authority
     */
    public static String getProviderAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }
}
