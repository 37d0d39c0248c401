/*
 * Binds AgreementActivity's tvContent to the tv_content view in the given source. unbind clears
 * that field and nulls the stored activity, so a second call throws IllegalStateException.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

/**
 * Describe: 隐私申明页面
 */

public class AgreementActivity_ViewBinding implements Unbinder {

	private AgreementActivity activity;

	public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
		activity = target;
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
	}

	@Override
	public void unbind() {
		AgreementActivity target = activity;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		activity = null;

		target.tvContent = null;
	}
}
