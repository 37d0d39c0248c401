/*
 * Binds RoomManagerActivity's grid field to the required view with id rcv_room_manager; unbind
 * clears it again and throws if called twice.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class RoomManagerActivity_ViewBinding implements Unbinder {
  private RoomManagerActivity target;

  public RoomManagerActivity_ViewBinding(RoomManagerActivity target, View source) {
    this.target = target;

    target.rcvRoomManager = Utils.findRequiredViewAsType(source, R.id.rcv_room_manager, "field 'rcvRoomManager'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoomManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvRoomManager = null;
  }
}
