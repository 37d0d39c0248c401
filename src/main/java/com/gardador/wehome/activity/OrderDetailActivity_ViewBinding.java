/*
 * Binds the order detail screen's views to fields of an OrderDetailActivity, wires two click
 * handlers, and releases them all on unbind. The constructor looks up each view under the given
 * source by resource id and assigns it to the matching activity field. It fails fast if an id is
 * absent or holds the wrong view class. The tv_remark and iv_right views also get debounced
 * listeners that forward to the activity's onViewClicked. The binding keeps the activity and these
 * two views so that unbind can null every field and detach both listeners, and unbind can succeed
 * only once per binding.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.ContainsEmojiEditText;
import com.willy.ratingbar.RotationRatingBar;

/**
 * Holds the activity and both clickable views from construction until unbind; a binding can be
 * unbound at most once.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the binding as already
   * released.
   */
  private OrderDetailActivity target;

  /**
   * Kept only so unbind can remove the listener from iv_right, which has no field on the activity.
   */
  private View ivRightView;

  /**
   * Same view as target.tvRemark, held separately so its listener can still be removed after
   * unbind has nulled the activity field.
   */
  private View tvRemarkView;

  /**
   * source is the root view searched for each id. Every lookup is required, so a layout that lacks
   * any of these ids, or puts another view class at one of them, stops the binding with an
   * exception whose message carries the quoted field description.
   */
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup assigns at once, in this order, so if a later id is missing, the earlier fields
    // are already set on the activity when the exception is thrown.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvUserMob = Utils.findRequiredViewAsType(source, R.id.tv_user_mob, "field 'tvUserMob'", TextView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvSolution = Utils.findRequiredViewAsType(source, R.id.tv_solution, "field 'tvSolution'", TextView.class);
    target.llSolution = Utils.findRequiredViewAsType(source, R.id.ll_solution, "field 'llSolution'", LinearLayout.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    // rat3 and rat1 are typed as RotationRatingBar, so the layout must use that widget class at
    // rat_3 and rat_1 or the type check fails.
    target.rat3 = Utils.findRequiredViewAsType(source, R.id.rat_3, "field 'rat3'", RotationRatingBar.class);
    target.llFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    target.tvCserviceName = Utils.findRequiredViewAsType(source, R.id.tv_cservice_name, "field 'tvCserviceName'", TextView.class);
    target.tvCserviceMob = Utils.findRequiredViewAsType(source, R.id.tv_cservice_mob, "field 'tvCserviceMob'", TextView.class);
    target.tvEnName = Utils.findRequiredViewAsType(source, R.id.tv_en_name, "field 'tvEnName'", TextView.class);
    target.tvEnMob = Utils.findRequiredViewAsType(source, R.id.tv_en_mob, "field 'tvEnMob'", TextView.class);
    target.rcvTime = Utils.findRequiredViewAsType(source, R.id.rcv_time, "field 'rcvTime'", RecyclerView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llFeedbackEn = Utils.findRequiredViewAsType(source, R.id.ll_feedback_en, "field 'llFeedbackEn'", LinearLayout.class);
    target.llInfoCservice = Utils.findRequiredViewAsType(source, R.id.ll_info_cservice, "field 'llInfoCservice'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.recyclerviewResolve = Utils.findRequiredViewAsType(source, R.id.recyclerview_resolve, "field 'recyclerviewResolve'", RecyclerView.class);
    target.rlFeedbackResolve = Utils.findRequiredViewAsType(source, R.id.rl_feedback_resolve, "field 'rlFeedbackResolve'", RelativeLayout.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvStatusNow = Utils.findRequiredViewAsType(source, R.id.tv_status_now, "field 'tvStatusNow'", TextView.class);
    target.contentTopFinish = Utils.findRequiredViewAsType(source, R.id.content_top_finish, "field 'contentTopFinish'", LinearLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.contentTopProcess = Utils.findRequiredViewAsType(source, R.id.content_top_process, "field 'contentTopProcess'", LinearLayout.class);
    target.contentService = Utils.findRequiredViewAsType(source, R.id.content_service, "field 'contentService'", LinearLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The remark input must be a ContainsEmojiEditText in the layout; a plain EditText at this id
    // would fail the type check.
    target.edtRemark = Utils.findRequiredViewAsType(source, R.id.edt_remark, "field 'edtRemark'", ContainsEmojiEditText.class);
    target.llQuestionDesc = Utils.findRequiredViewAsType(source, R.id.ll_question_desc, "field 'llQuestionDesc'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llOrderStatusList = Utils.findRequiredViewAsType(source, R.id.ll_order_status_list, "field 'llOrderStatusList'", LinearLayout.class);
    // tv_remark both fills a field and receives clicks, so it is found once as a plain View and
    // then cast. The same instance is kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_remark, "field 'tvRemark' and method 'onViewClicked'");
    target.tvRemark = Utils.castView(view, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    tvRemarkView = view;
    // The debouncing listener drops repeated clicks that arrive before the previous one has been
    // handled. It passes the clicked view on, so onViewClicked can tell tv_remark and iv_right
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivFeedbackResolve = Utils.findRequiredViewAsType(source, R.id.iv_feedback_resolve, "field 'ivFeedbackResolve'", ImageView.class);
    target.ivFeedbackEn = Utils.findRequiredViewAsType(source, R.id.iv_feedback_en, "field 'ivFeedbackEn'", ImageView.class);
    target.ivSignature = Utils.findRequiredViewAsType(source, R.id.iv_signature, "field 'ivSignature'", ImageView.class);
    target.llSignature = Utils.findRequiredViewAsType(source, R.id.ll_signature, "field 'llSignature'", LinearLayout.class);
    target.rat1 = Utils.findRequiredViewAsType(source, R.id.rat_1, "field 'rat1'", RotationRatingBar.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    target.tvCheckReportT1 = Utils.findRequiredViewAsType(source, R.id.tv_check_report_t1, "field 'tvCheckReportT1'", TextView.class);
    target.recyclerviewDeviceReport = Utils.findRequiredViewAsType(source, R.id.recyclerview_device_report, "field 'recyclerviewDeviceReport'", RecyclerView.class);
    target.tvCheckReportT2 = Utils.findRequiredViewAsType(source, R.id.tv_check_report_t2, "field 'tvCheckReportT2'", TextView.class);
    target.tvCheckReportDesc = Utils.findRequiredViewAsType(source, R.id.tv_check_report_desc, "field 'tvCheckReportDesc'", TextView.class);
    target.recyclerviewReport = Utils.findRequiredViewAsType(source, R.id.recyclerview_report, "field 'recyclerviewReport'", RecyclerView.class);
    target.recyclerviewHistory = Utils.findRequiredViewAsType(source, R.id.recyclerview_history, "field 'recyclerviewHistory'", RecyclerView.class);
    target.llHistoryDevice = Utils.findRequiredViewAsType(source, R.id.ll_history_device, "field 'llHistoryDevice'", LinearLayout.class);
    target.llMiddleInfo = Utils.findRequiredViewAsType(source, R.id.ll_middle_info, "field 'llMiddleInfo'", LinearLayout.class);
    target.tvFeedbackDesc = Utils.findRequiredViewAsType(source, R.id.tv_feedback_desc, "field 'tvFeedbackDesc'", TextView.class);
    target.recyclerviewFeedback = Utils.findRequiredViewAsType(source, R.id.recyclerview_feedback, "field 'recyclerviewFeedback'", RecyclerView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.llOrderTime = Utils.findRequiredViewAsType(source, R.id.ll_order_time, "field 'llOrderTime'", LinearLayout.class);
    // iv_right is wired for clicks only, so no activity field is set for it and the view is kept
    // only in ivRightView.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Drops the activity's view references and detaches both click listeners, whose anonymous
   * classes capture the activity. A second call throws because the first one cleared target.
   */
  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above instead of running
    // again.
    this.target = null;

    // After these assignments the activity no longer refers to any bound view, so activity code
    // that reads one of these fields afterwards gets null.
    target.tvNumber = null;
    target.tvStatus = null;
    target.tvType = null;
    target.tvUser = null;
    target.tvUserMob = null;
    target.tvOrderName = null;
    target.tvAddress = null;
    target.tvSolution = null;
    target.llSolution = null;
    target.tvFeedback = null;
    target.rat3 = null;
    target.llFeedback = null;
    target.tvCserviceName = null;
    target.tvCserviceMob = null;
    target.tvEnName = null;
    target.tvEnMob = null;
    target.rcvTime = null;
    target.llTop = null;
    target.llFeedbackEn = null;
    target.llInfoCservice = null;
    target.back = null;
    target.recyclerviewResolve = null;
    target.rlFeedbackResolve = null;
    target.tvCreateTime = null;
    target.tvStatusNow = null;
    target.contentTopFinish = null;
    target.tvReason = null;
    target.contentTopProcess = null;
    target.contentService = null;
    target.tvDesc = null;
    target.edtRemark = null;
    target.llQuestionDesc = null;
    target.tvTitle = null;
    target.llOrderStatusList = null;
    target.tvRemark = null;
    target.ivFeedbackResolve = null;
    target.ivFeedbackEn = null;
    target.ivSignature = null;
    target.llSignature = null;
    target.rat1 = null;
    target.llRemark = null;
    target.tvCheckReportT1 = null;
    target.recyclerviewDeviceReport = null;
    target.tvCheckReportT2 = null;
    target.tvCheckReportDesc = null;
    target.recyclerviewReport = null;
    target.recyclerviewHistory = null;
    target.llHistoryDevice = null;
    target.llMiddleInfo = null;
    target.tvFeedbackDesc = null;
    target.recyclerviewFeedback = null;
    target.tvOrderTime = null;
    target.llOrderTime = null;

    // Listeners are removed before the view references are dropped, because these two fields are
    // the binding's only way to reach the views.
    tvRemarkView.setOnClickListener(null);
    tvRemarkView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
