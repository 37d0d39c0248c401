/*
 * Declares no members of its own, so it carries only ResultBean's state and behaviour.
 */
package com.gardador.wehome.bean;

public class VoiceBean extends ResultBean {
}
