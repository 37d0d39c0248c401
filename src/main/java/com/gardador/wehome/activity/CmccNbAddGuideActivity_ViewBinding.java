/*
 * Holds the generated ButterKnife binding that assigns all eleven annotated views of the guide
 * screen from the inflated layout. It also routes clicks on tv_next to onViewClicked. unbind nulls
 * those fields and removes the click listener, and it may run only once per binding.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.CircularProgressView;

public class CmccNbAddGuideActivity_ViewBinding implements Unbinder {
    private CmccNbAddGuideActivity target;
    private View nextView;

    public CmccNbAddGuideActivity_ViewBinding(final CmccNbAddGuideActivity target, View source) {
        this.target = target;

        View view;
        target.tvTipTop = Utils.findRequiredViewAsType(source, R.id.tv_tip_top, "field 'tvTipTop'", TextView.class);
        target.ivDev = Utils.findRequiredViewAsType(source, R.id.iv_dev, "field 'ivDev'", ImageView.class);
        target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
        target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        target.edtNum = Utils.findRequiredViewAsType(source, R.id.edt_num, "field 'edtNum'", EditText.class);
        // tv_next is both a field and a click target, so it is looked up as a plain view first and
        // then cast.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        // The view is kept so unbind can detach the listener even after target.tvNext is nulled.
        nextView = view;
        // The debouncing listener ignores a click that arrives while another is still being
        // dispatched, so one fast double tap does not send two add requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // These lookups come after the click wiring, but all of them run inside the constructor,
        // before the activity uses any field.
        target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CircularProgressView.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    }


    @Override
    public void unbind() {
        CmccNbAddGuideActivity target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of failing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTipTop = null;
        target.ivDev = null;
        target.rb1 = null;
        target.rb2 = null;
        target.rg = null;
        target.edtNum = null;
        target.tvNext = null;
        target.tvStep = null;
        target.llContent = null;
        target.progress = null;
        target.rlProgress = null;

        // Removing the listener stops clicks from reaching the released activity.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
