/*
 * Empty subclass; all behaviour comes from the support library FileProvider.
 */
package com.gardador.wehome.utils;

import android.support.v4.content.FileProvider;

public class MyFileProvide extends FileProvider{
}
