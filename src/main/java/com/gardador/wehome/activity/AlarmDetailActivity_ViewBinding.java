/*
 * Binds AlarmDetailActivity's vpAlarmImageShow and videoplayer to the vp_alarmImageShow and
 * videoplayer views in the given source. Each lookup fails with an exception naming the field if
 * the view is missing or has another type. unbind nulls both fields, and calling it twice throws.
 */
package com.gardador.wehome.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.gardador.wehome.R;

/**
 * Describe:报警详情
 */

public class AlarmDetailActivity_ViewBinding implements Unbinder {

	private AlarmDetailActivity activity;

	public AlarmDetailActivity_ViewBinding(AlarmDetailActivity target, View source) {
		activity = target;
		target.vpAlarmImageShow = Utils.findRequiredViewAsType(source, R.id.vp_alarmImageShow, "field 'vpAlarmImageShow'", ViewPager.class);
		target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JzvdStd.class);
	}

	@Override
	public void unbind() {
		AlarmDetailActivity target = activity;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		activity = null;

		target.vpAlarmImageShow = null;
		target.videoplayer = null;
	}
}
