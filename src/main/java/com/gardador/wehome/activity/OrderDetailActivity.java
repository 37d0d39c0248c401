/*
 * Shows one work order's details. initStateView reads the order id, type and list item from the
 * intent and starts loadOrderDetail, whose success callback stores the parsed data in orderDetail
 * and calls showOrderDetail to fill the bound views. The order state picks the layout: states 1 to
 * 3 show an in-progress view with contacts and a status timeline, while 4 and 5 add the repair
 * report, comments, signature and review area. In state 4 the user can rate and leave a remark;
 * the rating listener writes score, and submitAppraise sends it. On success the list item is
 * marked state 5 and posted on EventBus before the screen closes.
 */
package com.gardador.wehome.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.ImgPreview;
import com.gardador.wehome.bean.OrderDetail;
import com.gardador.wehome.bean.OrderBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.ContainsEmojiEditText;
import com.gardador.wehome.widget.CustomServiceDialog;
import com.gardador.wehome.widget.PhotoviewPopup;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.RotationRatingBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工单详情
 */
public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_user_mob)
    TextView tvUserMob;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    /**
     * Feeds score while the order awaits review; for a closed order it is locked and shows the
     * stored star count.
     */
    @BindView(R.id.rat_1)
    RotationRatingBar rat1;
    /**
     * Remark text read by submitAppraise; made visible only in state 4.
     */
    @BindView(R.id.edt_remark)
    ContainsEmojiEditText edtRemark;
    /**
     * Tapping it submits the review through onViewClicked; made visible only in state 4.
     */
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.rat_3)
    RotationRatingBar rat3;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    /**
     * Taken from the intent extra oid, default 0, and sent as oid both when loading the detail and
     * when submitting the review.
     */
    private int orderId;
    /**
     * Only the order-number label, the type text and the icon depend on it; which sections show is
     * decided by the order state alone.
     */
    private int type;//类型:2-报警，其他为维修

    @BindView(R.id.recyclerview_resolve)
    RecyclerView recyclerviewResolve;
    @BindView(R.id.tv_check_report_t2)
    TextView tvCheckReportT2;
    @BindView(R.id.recyclerview_report)
    RecyclerView recyclerviewReport;
    @BindView(R.id.tv_check_report_desc)
    TextView tvCheckReportDesc;
    @BindView(R.id.rl_feedback_resolve)
    RelativeLayout rlFeedbackResolve;
    @BindView(R.id.ll_feedback_en)
    LinearLayout llFeedbackEn;
    @BindView(R.id.content_service)
    LinearLayout contentService;
    @BindView(R.id.ll_info_cservice)
    LinearLayout llInfoCservice;
    @BindView(R.id.tv_cservice_name)
    TextView tvCserviceName;
    @BindView(R.id.tv_cservice_mob)
    TextView tvCserviceMob;
    @BindView(R.id.tv_en_name)
    TextView tvEnName;
    @BindView(R.id.tv_en_mob)
    TextView tvEnMob;
    @BindView(R.id.ll_question_desc)
    LinearLayout llQuestionDesc;
    @BindView(R.id.recyclerview_history)
    RecyclerView recyclerviewHistory;
    @BindView(R.id.ll_history_device)
    LinearLayout llHistoryDevice;
    @BindView(R.id.recyclerview_device_report)
    RecyclerView recyclerviewDeviceReport;
    @BindView(R.id.tv_check_report_t1)
    TextView tvCheckReportT1;
    @BindView(R.id.ll_signature)
    LinearLayout llSignature;
    @BindView(R.id.recyclerview_feedback)
    RecyclerView recyclerviewFeedback;
    @BindView(R.id.iv_signature)
    ImageView ivSignature;
    @BindView(R.id.iv_feedback_resolve)
    ImageView ivFeedbackResolve;
    @BindView(R.id.iv_feedback_en)
    ImageView ivFeedbackEn;
    @BindView(R.id.tv_feedback_desc)
    TextView tvFeedbackDesc;
    @BindView(R.id.ll_order_status_list)
    LinearLayout llOrderStatusList;
    /**
     * Status timeline, bound with the same item layout and the same per-row rules in both branches
     * of showOrderDetail.
     */
    @BindView(R.id.rcv_time)
    RecyclerView rcvTime;
    @BindView(R.id.content_top_process)
    LinearLayout contentTopProcess;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.ll_order_time)
    LinearLayout llOrderTime;
    @BindView(R.id.tv_solution)
    TextView tvSolution;
    @BindView(R.id.ll_solution)
    LinearLayout llSolution;
    @BindView(R.id.tv_status_now)
    TextView tvStatusNow;
    @BindView(R.id.content_top_finish)
    LinearLayout contentTopFinish;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_middle_info)
    LinearLayout llMiddleInfo;
    /**
     * List item passed as the extra orderbean; submitAppraise sets its state to 5 and posts it so
     * subscribers can update their copy.
     */
    private OrderBean.DataBean orderItem;
    /**
     * Written by the load callback and read throughout showOrderDetail, so it must be set before
     * rendering.
     */
    private OrderDetail.DataBean orderDetail;

    @Override
    protected void initViews() {
        // setContentView has to come before ButterKnife.bind, since binding looks up the views by
        // id in the inflated layout.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(this);
        // Uses llTop as the title bar for the immersive status bar and keeps light status-bar
        // text.
        immersionBar.titleBar(llTop).statusBarDarkFont(false, 0.0F).init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void initStateView() {
        super.initStateView();
        // Missing extras fall back to 0, so an absent oid requests the detail for id 0 and an
        // absent type is treated as repair.
        orderId = getIntent().getIntExtra("oid",0);
        type = getIntent().getIntExtra("type",0);

        orderItem = (OrderBean.DataBean) getIntent().getSerializableExtra("orderbean");
        // Dismissed in both callbacks of loadOrderDetail, so the dialog closes whether the request
        // succeeds or fails.
        loadingDialog.show();
        rat1.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar baseRatingBar, float v) {
                // The cast truncates the float rating, so 3.5 stars becomes score 3; score stays 0
                // if the user never moves the bar.
                score = (int) v;
            }
        });
        loadOrderDetail();
    }


    /**
     * Posts oid to the detail endpoint. On success it parses the body into OrderDetail, keeps only
     * its data in orderDetail and renders it. On error it only closes the loading dialog and
     * leaves the views as laid out.
     */
    private void loadOrderDetail(){
        HashMap<String, String> map = new HashMap<>();
        map.put("oid",orderId+"");
        HttpUtils.request(map, "https://api.example/ecosystem/api/v2/ecosystem/getWorkOrderDetails", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                orderDetail = MyApplication.helper.fromJson(response,OrderDetail.class).getData();
                showOrderDetail();

            }

            @Override
            public void onError(String msg) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Fills the screen from orderDetail in one pass. States other than 1, 2 and 3 take the first
     * branch, where 4 and 5 add contacts, report, comments, signature and timeline; states 1 to 3
     * take the in-progress branch. status collects the label that is set on tvStatus at the end.
     */
    private void showOrderDetail() {
        String status = null;

        OrderDetail.DataBean.OrderInfoBean orderInfo = orderDetail.getOrderInfo();
        tvNumber.setCompoundDrawablePadding(ResourceUtils.dpToPx(5));
        if(type == 2){
            tvType.setText("报警");
            tvNumber.setText("报警工单号："+orderInfo.getOid());
            Drawable drawable2 = ResourceUtils.getDrawable2(R.drawable.order_alert);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is
            // first given its own minimum size.
            drawable2.setBounds(0,0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tvNumber.setCompoundDrawables(drawable2,null,null,null);

        }else {
            tvType.setText("维修");
            tvNumber.setText("维修工单号："+orderInfo.getOid());
            Drawable drawable2 = ResourceUtils.getDrawable2(R.drawable.order_repair);
            drawable2.setBounds(0,0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tvNumber.setCompoundDrawables(drawable2,null,null,null);

        }
        // Drives the branch choice below and which timeline row is highlighted.
        int orderState = orderInfo.getState();//状态
        tvUser.setText(orderInfo.getWorkContactsName());//用户
        tvUserMob.setText(orderInfo.getTel());//电话
        tvAddress.setText(orderInfo.getAddress());//地址
        tvReason.setText(orderInfo.getReason());
        tvOrderName.setText(orderInfo.getTitle());
        tvCreateTime.setText(CommonUtils.formatDateTime(orderInfo.getEstablish()));//创建时间

        long bespeakTime = orderInfo.getBespeakTime();
        // The appointment row appears only for a positive time; 0 leaves the row as the layout
        // defines it.
        if(bespeakTime>0){
            llOrderTime.setVisibility(View.VISIBLE);
            tvOrderTime.setText(CommonUtils.formatDateTime(bespeakTime));//预约时间
        }
        //设备记录
        List<OrderDetail.DataBean.EquipmentRecordsBean> equipmentRecords = orderDetail.getEquipmentRecords();
        // Visibility is decided on the server records alone, before the header row is inserted, so
        // an empty list hides the section even though its adapter still gets the header.
        if(equipmentRecords.size()>0){
            llHistoryDevice.setVisibility(View.VISIBLE);
        }else {
            llHistoryDevice.setVisibility(View.GONE);
        }

        //添加表头
        OrderDetail.DataBean.EquipmentRecordsBean dev =  new OrderDetail.DataBean.EquipmentRecordsBean();
        // A bean holding column titles goes in at index 0, so the first row of item_history_device
        // renders as the table header. Each call prepends one more such row to the list held by
        // orderDetail.
        dev.setCategoryName("类别");
        dev.setBrandName("品牌");
        dev.setSensorName("设备名");
        dev.setNumber("数量");
        dev.setProblem("故障名");
        equipmentRecords.add(0,dev);
        recyclerviewHistory.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so this list scrolls with the page rather than on its own; the
        // other lists here do the same.
        recyclerviewHistory.setNestedScrollingEnabled(false);
        CommonAdapter<OrderDetail.DataBean.EquipmentRecordsBean> equipmentRecord = new CommonAdapter<OrderDetail.DataBean.EquipmentRecordsBean>(this,R.layout.item_history_device,equipmentRecords){

            @Override
            protected void convert(ViewHolder holder, OrderDetail.DataBean.EquipmentRecordsBean data, int position) {
                holder.setText(R.id.tv_category,data.getCategoryName());
                holder.setText(R.id.tv_brand,data.getBrandName());
                holder.setText(R.id.tv_name,data.getSensorName());
                holder.setText(R.id.tv_num,data.getNumber());
                holder.setText(R.id.tv_desc,data.getProblem());
            }
        };
        recyclerviewHistory.setAdapter(equipmentRecord);


        String descHtml = orderInfo.getDescription();
        // The description arrives as HTML and is shown with its markup rendered.
        tvDesc.setText(Html.fromHtml(descHtml));


        // A state outside 1 to 5 enters this branch but neither inner case, so only the common
        // fields are filled and status stays null.
        if(orderState != 1  && orderState != 2 && orderState != 3){
            //已完成
            if(orderState == 4 || orderState == 5){
                llRemark.setVisibility(View.VISIBLE);
                if(4 ==orderState){//待评价
                    status = "待评价";
                    edtRemark.setVisibility(View.VISIBLE);
                    tvRemark.setVisibility(View.VISIBLE);
                }else {//已完成
                    status = "已完成";
                }




                // Finished orders show the resolved label together with both the customer service
                // and engineer contacts.
                llInfoCservice.setVisibility(View.VISIBLE);
                tvStatusNow.setText("已解决");
                contentService.setVisibility(View.VISIBLE);
                //客服
                OrderDetail.DataBean.CustomerBean customer = orderDetail.getCustomer();
                tvCserviceName.setText(customer.getTName());
                tvCserviceMob.setText(customer.getTTel());
                //工程师
                OrderDetail.DataBean.EngineerBean engineer = orderDetail.getEngineer();
                tvEnMob.setText(engineer.getETel());
                tvEnName.setText(engineer.getEName());

                // Only a reviewed order shows the stored review. The bar is made untouchable so
                // the user can't move it away from the saved star count.
                if(orderState == 5){
                    tvFeedback.setVisibility(View.VISIBLE);
                    //用户评价
                    OrderDetail.DataBean.OrderUserReviewsBean orderUserReviews = orderDetail.getOrderUserReviews();
                    int star = orderUserReviews.getStar();//评分
                    String content = orderUserReviews.getContent();//备注
                    tvFeedback.setText(content);
                    rat1.setClickable(false);
                    rat1.setScrollable(false);
                    rat1.setRating(star);
                }

                //维修报告
                rlFeedbackResolve.setVisibility(View.VISIBLE);
                int screenWidth = ResourceUtils.getScreenWidth();
                // Tiles are a third of the screen width less 20dp. On a 1080px screen at 3x
                // density that is (1080 − 60) / 3 = 340px square. The same size is reused for the
                // comment picture tiles.
                int size = (screenWidth -ResourceUtils.dpToPx(20))/3;

                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size,size);
                layout.gravity = Gravity.CENTER_HORIZONTAL;
                ivFeedbackResolve.setLayoutParams(layout);
                OrderDetail.DataBean.MaintenanceReportBean maintenanceReport = orderDetail.getMaintenanceReport();
                List<OrderDetail.DataBean.MaintenanceReportBean.ReportPicturesBean> reportPictures = maintenanceReport.getReportPictures();
                // Only the first report picture is loaded into the tile; tapping it opens a
                // preview of all of them starting at index 0. With no pictures, the tile keeps its
                // layout visibility.
                if(reportPictures!=null && reportPictures.size()>0){
                    ivFeedbackResolve.setVisibility(View.VISIBLE);
                    new DrawableCrossFadeFactory.Builder(500).setCrossFadeEnabled(true).build();
                    // Picture addresses are paths appended to the file-server base. The
                    // placeholder shows while loading, and Glide caches both the source and the
                    // transformed image on disk.
                    Glide.with(this).load("https://files.example:1443/fos"+reportPictures.get(0).getAddress()).apply(new RequestOptions().placeholder(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivFeedbackResolve);
                    ivFeedbackResolve.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<ImgPreview> imgPreviews = new ArrayList<>();
                            // The preview list is rebuilt on each tap from the same report
                            // pictures.
                            for (int i = 0; i < reportPictures.size(); i++) {
                                ImgPreview imgPreview = new ImgPreview();
                                imgPreview.setUrl("https://files.example:1443/fos"+reportPictures.get(i).getAddress());
                                imgPreviews.add(imgPreview);
                            }
                            PhotoviewPopup photoviewPopup = new PhotoviewPopup(OrderDetailActivity.this, imgPreviews, 0);
                            photoviewPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        }
                    });

                }
                List<OrderDetail.DataBean.MaintenanceReportBean.ReplaceEquipmentsBean> replaceEquipments = maintenanceReport.getReplaceEquipments();
                String seName = maintenanceReport.getSeName();
                String fnName = maintenanceReport.getFnName();
                String replace = maintenanceReport.getReplace();


                SpannableStringBuilder builder ;
                // Without replaced equipment, the whole sentence ends in the reply lead-in. With
                // equipment, it ends with the equipment lead-in, and the reply lead-in moves to
                // tvCheckReportT2 below the equipment table.
                if(replaceEquipments == null || replaceEquipments.size() == 0){
                    String a1 = "经过我方工程师的排查，您报修的"+seName+"属于"+fnName+"方面的问题，我方工程师"+replace+"，对本工单，我方工程师做了回复，内容如下：";
                    builder = new SpannableStringBuilder(a1);
                    // Colours the characters at length−8 and length−7, which are 回复 in the fixed
                    // ending 做了回复，内容如下：; the end index is exclusive.
                    builder.setSpan(new ForegroundColorSpan(Color.RED),a1.length()-8,a1.length()-6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }else {
                    String a1 = "经过我方工程师的排查，您报修的"+seName+"属于"+fnName+"方面的问题，我方工程师"+replace+"，设备如下所示：";
                    builder = new SpannableStringBuilder(a1);
                    tvCheckReportT2.setVisibility(View.VISIBLE);

                    // substring(1) drops the leading comma, so this second paragraph starts at
                    // 对本工单.
                    String a2 = "，对本工单，我方工程师做了回复，内容如下：".substring(1);
                    SpannableStringBuilder builder2 = new SpannableStringBuilder(a2);
                    ForegroundColorSpan what2 = new ForegroundColorSpan(Color.RED);
                    // a2 has the same fixed ending as a1, so the same offsets colour 回复.
                    builder2.setSpan(what2,a2.length()-8,a2.length()-6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvCheckReportT2.setText(builder2);


                    //维修设备
                    OrderDetail.DataBean.MaintenanceReportBean.ReplaceEquipmentsBean equipment  =  new OrderDetail.DataBean.MaintenanceReportBean.ReplaceEquipmentsBean();
                    // Header row for item_repair_device, prepended to the server list in the same
                    // way as the history header; this table has no problem column.
                    equipment.setCategoryName("类别");
                    equipment.setBrandName("品牌");
                    equipment.setSensorName("设备名");
                    equipment.setNumber("数量");
                    replaceEquipments.add(0, equipment);
                    recyclerviewDeviceReport.setLayoutManager(new LinearLayoutManager(this));
                    recyclerviewDeviceReport.setNestedScrollingEnabled(false);

                    CommonAdapter<OrderDetail.DataBean.MaintenanceReportBean.ReplaceEquipmentsBean> equipmentsBeanCommonAdapter = new CommonAdapter<OrderDetail.DataBean.MaintenanceReportBean.ReplaceEquipmentsBean>(this,R.layout.item_repair_device,replaceEquipments){
                        @Override
                        protected void convert(ViewHolder holder, OrderDetail.DataBean.MaintenanceReportBean.ReplaceEquipmentsBean data, int position) {
                            holder.setText(R.id.tv_category,data.getCategoryName());
                            holder.setText(R.id.tv_brand,data.getBrandName());
                            holder.setText(R.id.tv_name,data.getSensorName());
                            holder.setText(R.id.tv_num,data.getNumber());
                        }
                    };
                    recyclerviewDeviceReport.setAdapter(equipmentsBeanCommonAdapter);
                }
                //设备名、故障类别和处理结果标红

                builder.setSpan(new ForegroundColorSpan(Color.RED),15,("经过我方工程师的排查，您报修的"+seName).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // This span and the one just above and below colour seName, fnName and replace.
                // Each start and end is the length of the sentence prefix up to that point; 15 is
                // the length of the fixed opening 经过我方工程师的排查，您报修的. For a 2-character seName the
                // first span covers 15 to 17. Both sentence variants share this prefix, so the
                // offsets fit either one.
                builder.setSpan(new ForegroundColorSpan(Color.RED),("经过我方工程师的排查，您报修的"+seName+"属于").length(),("经过我方工程师的排查，您报修的"+seName+"属于"+fnName).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.RED),("经过我方工程师的排查，您报修的"+seName+"属于"+fnName+"方面的问题，我方工程师").length(),("经过我方工程师的排查，您报修的"+seName+"属于"+fnName+"方面的问题，我方工程师"+replace).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvCheckReportT1.setText(builder);
                tvCheckReportDesc.setText(maintenanceReport.getSolution());



                List<String> problems = maintenanceReport.getProblems();
                // The problem list is bound only when it is non-empty; otherwise
                // recyclerviewReport gets no adapter.
                if(problems!=null && problems.size()>0){
                    //问题描述列表
                    recyclerviewReport.setLayoutManager(new LinearLayoutManager(this));
                    recyclerviewReport.setNestedScrollingEnabled(false);
                    CommonAdapter<String> stringCommonAdapter = new CommonAdapter<String>(this,R.layout.item_repair_problem,problems){

                        @Override
                        protected void convert(ViewHolder holder, String data, int position) {
                            holder.setText(R.id.tv_desc,data);
                        }
                    };
                    recyclerviewReport.setAdapter(stringCommonAdapter);
                }

                final List<OrderDetail.DataBean.OrderCommentsBean> orderComments = orderDetail.getOrderComments();//评论列表
                // This only turns the section on; the adapter below is set even when there are no
                // comments.
                if(orderComments!=null && orderComments.size()>0){
                    llFeedbackEn.setVisibility(View.VISIBLE);
                }
                recyclerviewFeedback.setLayoutManager(new LinearLayoutManager(this));
                recyclerviewFeedback.setNestedScrollingEnabled(false);
                CommonAdapter<OrderDetail.DataBean.OrderCommentsBean> orderCommentsBeanCommonAdapter = new CommonAdapter<OrderDetail.DataBean.OrderCommentsBean>(this,R.layout.item_feedback_repair,orderComments){

                    @Override
                    protected void convert(final ViewHolder holder, OrderDetail.DataBean.OrderCommentsBean data, int position) {
                        holder.setText(R.id.tv_time,CommonUtils.formatDateTime(data.getEstablish()));
                        // String.valueOf flattens the rendered HTML to plain text, so tags
                        // disappear and no styling survives.
                        holder.setText(R.id.tv_desc,String.valueOf(Html.fromHtml(data.getContent())));
                        List<OrderDetail.DataBean.OrderCommentsBean.CommentPicturesBean> commentPictures = data.getCommentPictures();
                        // Only comments that carry a picture list get the nested picture grid.
                        if(commentPictures!=null){
                            RecyclerView rv = holder.getView(R.id.recyclerview);
                            rv.setNestedScrollingEnabled(false);
                            // Three columns, with each tile sized by the size computed for the
                            // report tile above.
                            rv.setLayoutManager(new GridLayoutManager(OrderDetailActivity.this,3));
                            // Previews are built once per comment, so the clicked position indexes
                            // the same picture in the popup.
                            final ArrayList<ImgPreview> imgPreviews = new ArrayList<>();
                            for (int i = 0; i < commentPictures.size(); i++) {
                                ImgPreview imgPreview = new ImgPreview();
                                imgPreview.setUrl("https://files.example:1443/fos"+commentPictures.get(i).getAddress());
                                imgPreviews.add(imgPreview);
                            }
                            CommonAdapter<OrderDetail.DataBean.OrderCommentsBean.CommentPicturesBean> commentPicturesBeanCommonAdapter = new CommonAdapter<OrderDetail.DataBean.OrderCommentsBean.CommentPicturesBean>(OrderDetailActivity.this,R.layout.item_feedback_pic,commentPictures){
                                @Override
                                protected void convert(ViewHolder holder, OrderDetail.DataBean.OrderCommentsBean.CommentPicturesBean data, int position) {
                                    ImageView iv = holder.getView(R.id.pic);
                                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size,size);
                                    iv.setLayoutParams(layout);
                                    Glide.with(OrderDetailActivity.this).load("https://files.example:1443/fos"+data.getAddress()).apply(new RequestOptions().placeholder(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv);
                                }
                            };
                            rv.setAdapter(commentPicturesBeanCommonAdapter);
                            commentPicturesBeanCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    PhotoviewPopup photoviewPopup = new PhotoviewPopup(OrderDetailActivity.this, imgPreviews, position);
                                    photoviewPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                                }

                                @Override
                                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    // Returning false leaves long presses unhandled.
                                    return false;
                                }
                            });
                        }
                    }
                };
                recyclerviewFeedback.setAdapter(orderCommentsBeanCommonAdapter);


                //签名
                OrderDetail.DataBean.ElectronBean electron = orderDetail.getElectron();
                // The signature appears only when its address is present and non-empty, and it
                // fades in over 500 ms.
                if(electron!=null && !CommonUtils.isEmpty(electron.getElectronAddress())){
                    llSignature.setVisibility(View.VISIBLE);
                    DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder(500).setCrossFadeEnabled(true).build();
                    Glide.with(this).load("https://files.example:1443/fos"+electron.getElectronAddress()).apply(new RequestOptions().placeholder(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL)).transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory)).into(ivSignature);

                }


                llOrderStatusList.setVisibility(View.VISIBLE);
                List<OrderDetail.DataBean.WorkTimesBean> workTimes = orderDetail.getWorkTimes();
                rcvTime.setLayoutManager(new LinearLayoutManager(this));
                rcvTime.setNestedScrollingEnabled(false);
                CommonAdapter<OrderDetail.DataBean.WorkTimesBean> commonAdapter = new CommonAdapter<OrderDetail.DataBean.WorkTimesBean>(this,R.layout.item_timeline,workTimes){
                    @Override
                    protected void convert(ViewHolder holder, OrderDetail.DataBean.WorkTimesBean data, int position) {
                        View line1 = holder.getView(R.id.line_1);
                        View line2 = holder.getView(R.id.line_2);
                        TextView dot = holder.getView(R.id.dot);
                        TextView tv = holder.getView(R.id.tv_status);
                        TextView tvDate = holder.getView(R.id.tv_date);
                        TextView tvTimeInterval = holder.getView(R.id.tv_time_interval);
                        // Every bind resets rows to disabled, with lines and duration visible,
                        // because holders are recycled. The row matching the order state is
                        // re-enabled below, which lets the layout's state-based styling mark it.
                        tv.setEnabled(false);
                        tvDate.setEnabled(false);
                        tvTimeInterval.setEnabled(false);
                        dot.setEnabled(false);

                        int state = data.getState();
                        String status = null;
                        long timeInterval = 0;

                        line1.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.VISIBLE);
                        tvTimeInterval.setVisibility(View.VISIBLE);
                        // For state k from 2 to 5, the row shows the gap between list entries k−1
                        // and k−2 by position, so it relies on workTimes holding one entry per
                        // state, ordered from 1 upward. For example, entries established at 1000
                        // and 61000 give the state-2 row formatDuration(60000).
                        switch (state){
                            // The first step has no line above it and no duration.
                            case 1:
                                //创建
                                status = "创建";
                                line1.setVisibility(View.INVISIBLE);
                                tvTimeInterval.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                //分配
                                status = "分配";
                                if(workTimes.size()>=2){
                                    timeInterval = workTimes.get(1).getEstablish() - workTimes.get(0).getEstablish();
                                }
                                break;
                            case 3:
                                //受理
                                status = "受理";
                                if(workTimes.size()>=3){
                                    timeInterval = workTimes.get(2).getEstablish() - workTimes.get(1).getEstablish();
                                }
                                break;
                            case 4:
                                //解决
                                status = "解决";
                                if(workTimes.size()>=4){
                                    timeInterval = workTimes.get(3).getEstablish() - workTimes.get(2).getEstablish();
                                }
                                break;
                            case 5:
                                //关闭
                                status = "关闭";
                                if(workTimes.size()>=5){
                                    timeInterval = workTimes.get(4).getEstablish() - workTimes.get(3).getEstablish();
                                }
                                break;

                        }
                        // A zero gap, from a list too short or two equal times, leaves the
                        // duration text as it was.
                        if(0 != timeInterval){
                            tvTimeInterval.setText("耗时"+CommonUtils.formatDuration(timeInterval));
                        }
                        // The current step hides the line below it, so the drawn timeline ends
                        // there, and it gets the enabled styling.
                        if(orderState == state){
                            line2.setVisibility(View.INVISIBLE);
                            dot.setEnabled(true);
                            tv.setEnabled(true);
                            tvDate.setEnabled(true);
                            tvTimeInterval.setEnabled(true);
                        }
                        holder.setText(R.id.tv_status,status);
                        // The establish value is passed as a string to formatTimestamp, while
                        // formatDateTime elsewhere takes it as a number.
                        holder.setText(R.id.tv_date, CommonUtils.formatTimestamp(""+data.getEstablish()));
                    }
                };
                rcvTime.setAdapter(commonAdapter);





            }


        }else {
            //进行中
            status = "进行中";
            // In-progress orders show the process header instead of the finished one.
            contentTopProcess.setVisibility(View.VISIBLE);
            if(orderState == 1){//只有刚创建时 ，没有客服
                llMiddleInfo.setVisibility(View.GONE);
            }
            // States 2 and 3 show the service contact; the engineer fields are filled only when an
            // engineer is present.
            if(orderState == 2||orderState == 3){

                contentService.setVisibility(View.VISIBLE);
                //客服
                OrderDetail.DataBean.CustomerBean customer = orderDetail.getCustomer();
                tvCserviceName.setText(customer.getTName());
                tvCserviceMob.setText(customer.getTTel());
                //工程师
                OrderDetail.DataBean.EngineerBean engineer = orderDetail.getEngineer();
                if(engineer!=null){
                    tvEnMob.setText(engineer.getETel());
                    tvEnName.setText(engineer.getEName());
                }
            }

            llOrderStatusList.setVisibility(View.VISIBLE);
            List<OrderDetail.DataBean.WorkTimesBean> workTimes = orderDetail.getWorkTimes();
            rcvTime.setLayoutManager(new LinearLayoutManager(this));
            rcvTime.setNestedScrollingEnabled(false);
            // Same per-row timeline rules as in the finished branch, bound to this branch's
            // workTimes.
            CommonAdapter<OrderDetail.DataBean.WorkTimesBean> commonAdapter = new CommonAdapter<OrderDetail.DataBean.WorkTimesBean>(this,R.layout.item_timeline,workTimes){
                @Override
                protected void convert(ViewHolder holder, OrderDetail.DataBean.WorkTimesBean data, int position) {
                    View line1 = holder.getView(R.id.line_1);
                    View line2 = holder.getView(R.id.line_2);
                    TextView dot = holder.getView(R.id.dot);
                    TextView tv = holder.getView(R.id.tv_status);
                    TextView tvDate = holder.getView(R.id.tv_date);
                    TextView tvTimeInterval = holder.getView(R.id.tv_time_interval);
                    tv.setEnabled(false);
                    tvDate.setEnabled(false);
                    tvTimeInterval.setEnabled(false);
                    dot.setEnabled(false);

                    int state = data.getState();
                    String status = null;
                    long timeInterval = 0;

                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    tvTimeInterval.setVisibility(View.VISIBLE);
                    switch (state){
                        case 1:
                            //创建
                            status = "创建";
                            line1.setVisibility(View.INVISIBLE);
                            tvTimeInterval.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            //分配
                            status = "分配";
                            if(workTimes.size()>=2){
                                timeInterval = workTimes.get(1).getEstablish() - workTimes.get(0).getEstablish();
                            }
                            break;
                        case 3:
                            //受理
                            status = "受理";
                            if(workTimes.size()>=3){
                                timeInterval = workTimes.get(2).getEstablish() - workTimes.get(1).getEstablish();
                            }
                            break;
                        case 4:
                            //解决
                            status = "解决";
                            if(workTimes.size()>=4){
                                timeInterval = workTimes.get(3).getEstablish() - workTimes.get(2).getEstablish();
                            }
                            break;
                        case 5:
                            //关闭
                            status = "关闭";
                            if(workTimes.size()>=5){
                                timeInterval = workTimes.get(4).getEstablish() - workTimes.get(3).getEstablish();
                            }
                            break;

                    }
                    if(0 != timeInterval){
                        tvTimeInterval.setText("耗时"+CommonUtils.formatDuration(timeInterval));
                    }
                    if(orderState == state){
                        line2.setVisibility(View.INVISIBLE);
                        dot.setEnabled(true);
                        tv.setEnabled(true);
                        tvDate.setEnabled(true);
                        tvTimeInterval.setEnabled(true);
                    }
                    holder.setText(R.id.tv_status,status);
                    holder.setText(R.id.tv_date, CommonUtils.formatTimestamp(""+data.getEstablish()));
                }
            };
            rcvTime.setAdapter(commonAdapter);


        }

        // Sets the header label chosen above; it is null for a state outside 1 to 5.
        tvStatus.setText(status);
    }


    //评分
    int score = 0 ;
    /**
     * score is written by the rat1 listener and is 0 until the bar moves. This method sends the
     * home id, order id, score and remark text. On success it shows a toast, marks orderItem as
     * state 5 and posts it on the default EventBus so list screens can refresh, then closes. On
     * error nothing happens and the screen stays open.
     */
    private void submitAppraise(){
        HashMap<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.homeId+"");
        map.put("oid", orderId+"");
        map.put("score", score+"");
        map.put("comment", edtRemark.getText().toString());
        HttpUtils.request(map, "https://api.example/ecosystem/was1/apphome/zhinengjia/addAppraiseScore", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showToast("评价成功");
                orderItem.setState(5);
                EventBus.getDefault().post(orderItem);
                finish();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * ButterKnife routes both clicks here: the top-right icon opens the customer service dialog,
     * and tv_remark submits the review.
     */
    @OnClick({R.id.iv_right, R.id.tv_remark})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                new CustomServiceDialog(this).show();
                break;
            case R.id.tv_remark:
                submitAppraise();
                break;
        }
    }

}
