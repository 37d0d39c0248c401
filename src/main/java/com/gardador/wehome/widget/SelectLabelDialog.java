/*
 * Shows the given labels in a five-column grid inside a dialog and lets the user select at most
 * one. The constructor inflates the layout, wires the adapter, item clicks and button listeners,
 * and onCreateView later sizes the window, sets the bounce-in animation and rounded white
 * background, and returns that same inflated view. Item clicks keep two records of the selection
 * in step: the checked flag on each bean and selectedIndex. The OK view passes the selected bean
 * to the listener set by setLabelListener without dismissing, while the close and next views only
 * dismiss.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gardador.wehome.R;
import com.gardador.wehome.bean.MergeLabel;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;

import java.util.List;

public class SelectLabelDialog extends com.flyco.dialog.widget.base.BaseDialog<SelectLabelDialog> implements View.OnClickListener {
    private View rootView;
    private Context context;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_btm)
    TextView tvBtm;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    private TextView tvNext;
    /**
     * Kept by reference, so item clicks change the checked flags on the caller's beans directly.
     */
    private List<MergeLabel.DataBean> labels;
    private RecyclerView recyclerView;
    /**
     * -1 means nothing is selected; otherwise it is the adapter position of the one checked bean,
     * which onClick uses to index labels.
     */
    int selectedIndex = -1;
    private OnLabelSelectedListener labelListener;
    public SelectLabelDialog(Context context, List<MergeLabel.DataBean> labels) {
        super(context);
        this.context = context;
        this.labels = labels;
        // Inflated with no parent because onCreateView hands this view to the dialog as its
        // content.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_select_label, null);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        tvOk = (TextView) rootView.findViewById(R.id.tv_ok);
        tvNext = (TextView) rootView.findViewById(R.id.tv_next);

        ivPic = (ImageView) rootView.findViewById(R.id.iv_pic);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        // Five cells per row, with a 10dp gap converted to pixels by the decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 5));
        recyclerView.addItemDecoration(new BottomRightDecoration(ResourceUtils.dpToPx(10)));
        com.zhy.adapter.recyclerview.CommonAdapter<MergeLabel.DataBean> adapter = new com.zhy.adapter.recyclerview.CommonAdapter<MergeLabel.DataBean>(this.context, R.layout.item_label_dialog, this.labels) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MergeLabel.DataBean item, int position) {
                holder.setText(R.id.tv_name, item.getTagName());
                ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
                Glide.with(context).load("https://server.example:1443/fos" + item.getAddress()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.bg_place_goods)).into(imageView);
                RelativeLayout rl = (RelativeLayout) holder.getView(R.id.rl_bg);
                rl.setBackground(ResourceUtils.getDrawable2(item.isChecked() ? R.drawable.bg_white_border_maincolor_3 : R.drawable.bg_white_border_gray_corner));
                holder.setTextColor(R.id.tv_name, ResourceUtils.getColor2(item.isChecked() ? R.color.colorMain : R.color.text_gray_color));
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Tapping an unchecked item clears every flag first so only one stays checked, and
                // tapping the checked item unchecks it; for example, tapping 2 gives selectedIndex
                // 2, tapping 2 again gives -1, and tapping 3 after 2 gives 3 with 2 cleared.
                MergeLabel.DataBean labelBean = labels.get(position);
                if (!labelBean.isChecked()) {
                    //先将所以设为false
                    for (int i = 0; i < labels.size(); i++) {
                        labels.get(i).setChecked(false);
                    }
                    //设为true
                    labelBean.setChecked(true);
                    selectedIndex = position;
                } else {
                    //点击的已经是选中的那个了
                    labelBean.setChecked(false);
                    selectedIndex = -1;
                }
                // A full refresh is needed because the previously checked cell, at another
                // position, must also redraw.
                adapter.notifyDataSetChanged();
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        ivClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public View onCreateView() {
        // The dialog is 85% of the screen width.
        this.widthScale(0.85f);
        this.showAnim(new com.flyco.animation.BounceEnter.BounceTopEnter().duration(300L));
        rootView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), this.dp2px(5.0F)));
        return rootView;
    }

    public void setLabelListener(OnLabelSelectedListener labelSelected){
        this.labelListener = labelSelected;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.tv_next:
                this.dismiss();
                break;
            case R.id.tv_ok:
                // With no selection, labels.get(-1) would throw, so a toast is shown instead.
                if(-1 == selectedIndex){
                    ToastUtils.showToast("请选择一个标签");
                    return;
                }
                // The dialog stays open after reporting the choice.
                labelListener.onLabelSelected(labels.get(selectedIndex));
                break;
        }
    }

    public interface OnLabelSelectedListener {
        void onLabelSelected(MergeLabel.DataBean bean);
    }
}
