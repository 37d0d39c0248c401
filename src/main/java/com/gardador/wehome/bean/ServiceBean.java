package com.gardador.wehome.bean;

/**
 * Empty bean with no fields yet.
 */
public class ServiceBean {
}
