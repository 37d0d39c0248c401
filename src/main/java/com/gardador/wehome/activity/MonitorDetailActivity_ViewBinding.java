/*
 * Binds the views of MonitorDetailActivity's layout into the activity's fields and sends every
 * clickable control to the activity's single onViewClicked method. That method receives the
 * clicked View and must tell the controls apart itself. The constructor runs once with the
 * activity and the root view; it looks up each id, casts the view and writes it into the target.
 * unbind later reverses that work. The view fields held here exist so unbind can detach the click
 * listeners it attached, because tv_right has no matching field on the activity. A second unbind
 * is rejected.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.BatteryView;
import com.gardador.wehome.widget.SwitchButton;

/**
 * Implements ButterKnife's Unbinder so the owning activity can release all of these bindings
 * through one unbind call.
 */
public class MonitorDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as the sign that the
     * bindings were already cleared.
     */
    private MonitorDetailActivity target;
    /**
     * The ten views that received click listeners, kept so unbind can set each listener back to
     * null.
     */
    private View viewTvRemove;
    private View viewRlRing;
    private View viewRlCheck;
    private View viewRlLabel;
    private View viewTvLabel;
    private View viewRlAlert;
    private View viewRlVisit;
    private View viewRlTakephoto;
    private View viewRlReboot;
    private View viewTvRight;

    /**
     * Every lookup here is required: if an id is absent from source or its view has the wrong
     * type, ButterKnife's Utils throws, so the layout and these ids must change together. The
     * description strings only feed those error messages.
     */
    public MonitorDetailActivity_ViewBinding(final MonitorDetailActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType does the lookup and the cast in one step; it is used for views
        // that need only a field and no listener.
        target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
        target.tvVisit = Utils.findRequiredViewAsType(source, R.id.tv_visit, "field 'tvVisit'", TextView.class);
        target.tvTakephoto = Utils.findRequiredViewAsType(source, R.id.tv_takephoto, "field 'tvTakephoto'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
        target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", BatteryView.class);
        // Clickable views take three steps instead: find the raw view, cast it into the activity
        // field, and keep the raw view in a field here for unbind. The message names both the
        // field and the handler, so a missing view reports both uses.
        View tvRemove = Utils.findRequiredView(source, R.id.tv_remove, "field 'tvRemove' and method 'onViewClicked'");
        target.tvRemove = Utils.castView(tvRemove, R.id.tv_remove, "field 'tvRemove'", TextView.class);
        viewTvRemove = tvRemove;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap
        // reaches onViewClicked only once; doClick is its hook for the accepted click.
        tvRemove.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target here is the final constructor parameter captured by the listener, not the
                // field, so the listener would still reach the activity after unbind nulls
                // this.target; unbind removes the listener to stop that.
                target.onViewClicked(p0);
            }
        });
        target.tvBell = Utils.findRequiredViewAsType(source, R.id.tv_bell, "field 'tvBell'", TextView.class);
        target.toggleDesc = Utils.findRequiredViewAsType(source, R.id.toggle_desc, "field 'toggleDesc'", TextView.class);
        target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", SwitchButton.class);
        target.switchBtnCheck = Utils.findRequiredViewAsType(source, R.id.switch_btn_check, "field 'switchBtnCheck'", SwitchButton.class);
        target.switchBtnBell = Utils.findRequiredViewAsType(source, R.id.switch_btn_bell, "field 'switchBtnBell'", SwitchButton.class);
        target.llAlert = Utils.findRequiredViewAsType(source, R.id.ll_alert, "field 'llAlert'", LinearLayout.class);
        target.llVisit = Utils.findRequiredViewAsType(source, R.id.ll_visit, "field 'llVisit'", LinearLayout.class);
        target.llTakephoto = Utils.findRequiredViewAsType(source, R.id.ll_takephoto, "field 'llTakephoto'", LinearLayout.class);
        View rlRing = Utils.findRequiredView(source, R.id.rl_ring, "field 'rlRing' and method 'onViewClicked'");
        target.rlRing = Utils.castView(rlRing, R.id.rl_ring, "field 'rlRing'", RelativeLayout.class);
        viewRlRing = rlRing;
        rlRing.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View rlCheck = Utils.findRequiredView(source, R.id.rl_check, "field 'rlCheck' and method 'onViewClicked'");
        target.rlCheck = Utils.castView(rlCheck, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
        viewRlCheck = rlCheck;
        rlCheck.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View rlLabel = Utils.findRequiredView(source, R.id.rl_label, "field 'rlLabel' and method 'onViewClicked'");
        target.rlLabel = Utils.castView(rlLabel, R.id.rl_label, "field 'rlLabel'", RelativeLayout.class);
        viewRlLabel = rlLabel;
        rlLabel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvNameHome = Utils.findRequiredViewAsType(source, R.id.tv_name_home, "field 'tvNameHome'", TextView.class);
        View tvLabel = Utils.findRequiredView(source, R.id.tv_label, "field 'tvLabel' and method 'onViewClicked'");
        target.tvLabel = Utils.castView(tvLabel, R.id.tv_label, "field 'tvLabel'", TextView.class);
        viewTvLabel = tvLabel;
        tvLabel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View rlAlert = Utils.findRequiredView(source, R.id.rl_alert, "field 'rlAlert' and method 'onViewClicked'");
        target.rlAlert = Utils.castView(rlAlert, R.id.rl_alert, "field 'rlAlert'", RelativeLayout.class);
        viewRlAlert = rlAlert;
        rlAlert.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View rlVisit = Utils.findRequiredView(source, R.id.rl_visit, "field 'rlVisit' and method 'onViewClicked'");
        target.rlVisit = Utils.castView(rlVisit, R.id.rl_visit, "field 'rlVisit'", RelativeLayout.class);
        viewRlVisit = rlVisit;
        rlVisit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View rlTakephoto = Utils.findRequiredView(source, R.id.rl_takephoto, "field 'rlTakephoto' and method 'onViewClicked'");
        target.rlTakephoto = Utils.castView(rlTakephoto, R.id.rl_takephoto, "field 'rlTakephoto'", RelativeLayout.class);
        viewRlTakephoto = rlTakephoto;
        rlTakephoto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View rlReboot = Utils.findRequiredView(source, R.id.rl_reboot, "field 'rlReboot' and method 'onViewClicked'");
        target.rlReboot = Utils.castView(rlReboot, R.id.rl_reboot, "field 'rlReboot'", RelativeLayout.class);
        viewRlReboot = rlReboot;
        rlReboot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_right is bound only for its click; no activity field receives it, so viewTvRight is
        // the sole reference to it and unbind has no target field to clear for it.
        View rightView = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
        viewTvRight = rightView;
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied into a local so the field can be nulled first while the activity's fields are
        // still cleared through the local.
        MonitorDetailActivity target = this.target;
        // A second unbind finds the field already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the activity's view fields lets them be collected with the layout; activity code
        // that touches them after unbind sees null.
        target.tvAlert = null;
        target.tvVisit = null;
        target.tvTakephoto = null;
        target.tvStatus = null;
        target.tvBattery = null;
        target.battery = null;
        target.tvRemove = null;
        target.tvBell = null;
        target.toggleDesc = null;
        target.switchBtn = null;
        target.switchBtnCheck = null;
        target.switchBtnBell = null;
        target.llAlert = null;
        target.llVisit = null;
        target.llTakephoto = null;
        target.rlRing = null;
        target.rlCheck = null;
        target.rlLabel = null;
        target.tvNameHome = null;
        target.tvLabel = null;
        target.rlAlert = null;
        target.rlVisit = null;
        target.rlTakephoto = null;
        target.rlReboot = null;
        // Each listener is detached before its reference is dropped; otherwise the view would keep
        // an anonymous listener that holds the activity.
        viewTvRemove.setOnClickListener(null);
        viewTvRemove = null;
        viewRlRing.setOnClickListener(null);
        viewRlRing = null;
        viewRlCheck.setOnClickListener(null);
        viewRlCheck = null;
        viewRlLabel.setOnClickListener(null);
        viewRlLabel = null;
        viewTvLabel.setOnClickListener(null);
        viewTvLabel = null;
        viewRlAlert.setOnClickListener(null);
        viewRlAlert = null;
        viewRlVisit.setOnClickListener(null);
        viewRlVisit = null;
        viewRlTakephoto.setOnClickListener(null);
        viewRlTakephoto = null;
        viewRlReboot.setOnClickListener(null);
        viewRlReboot = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
    }
}
