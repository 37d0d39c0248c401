/*
 * Shows a dialog listing gateway names in a vertical list and reports a tapped row's position to
 * OnGatewaySelectListener. The constructor inflates the layout, finds its views and builds the
 * adapter over its own copy of the names. setGateways refills that same list, so the adapter sees
 * the change. onCreateView, called by the dialog base class, sizes and styles the content view
 * built earlier. Only the close icon has a click case.
 */
package com.gardador.wehome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gardador.wehome.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectGatewayDialog extends com.flyco.dialog.widget.base.BaseDialog<SelectGatewayDialog> implements View.OnClickListener {
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_btm)
    TextView tvBtm;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.iv_close)
    ImageView ivClose;


    private OnGatewaySelectListener selectListener;
    int selectedIndex = -1;
    private Context context;
    private List<String> gateways;
    private View contentView;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Final and bound to this.gateways, so that list instance must be changed in place rather than
     * replaced.
     */
    private final com.zhy.adapter.recyclerview.CommonAdapter<String> adapter;
    private TextView nextView;

    public SelectGatewayDialog(Context context, List<String> gateways) {
        super(context);
        this.context = context;
        // Copies the caller's names, so later changes to the caller's list do not reach the
        // adapter.
        this.gateways = new ArrayList<String>();
        this.gateways.addAll(gateways);
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_select_gateway, null);

        // These lookups fill the view fields directly; tvTop and tvBtm are set only by
        // SelectGatewayDialog_ViewBinding.
        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        nextView  = (TextView) contentView.findViewById(R.id.tv_next);
        ivPic = (ImageView) contentView.findViewById(R.id.iv_pic);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));


        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(this.context, R.layout.item_gateway_select, this.gateways) {
            @Override
            @SuppressLint("CheckResult")
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String item, final int position) {

                holder.setText(R.id.tv_name, item);
                // item clicks, throttled to one per 2 seconds
                com.jakewharton.rxbinding2.view.RxView.clicks(holder.getView(R.id.item))
                        .throttleFirst(2L, TimeUnit.SECONDS)
                        .subscribe(new io.reactivex.functions.Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // position is captured when the row is bound. selectListener is
                                // called without a null check, so it must be set before any row is
                                // tapped.
                                selectListener.onSelect(position);
                            }
                        });
            }
        };
        recyclerView.setAdapter(adapter);

        ivClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        nextView.setOnClickListener(this);

    }

    // builds the dialog content: 85% width, 300 ms entry animation, white rounded background
    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new com.flyco.animation.BounceEnter.BounceTopEnter().duration(300L));

        // White background with corners of dp2px(5).
        contentView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return contentView;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void setOnGatewaySelectListener(OnGatewaySelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Clears and refills the adapter's own list, then redraws every row. A null argument would
     * fail in addAll after the list has already been cleared.
     */
    public void setGateways(List<String> gateways) {
        this.gateways.clear();
        this.gateways.addAll(gateways);
        this.adapter.notifyDataSetChanged();
    }


    /**
     * Relies on the constructor's lookup of tv_title, so it can be called before the dialog is
     * shown.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // tvOk and nextView also send their clicks here but match no case.
            case R.id.iv_close:
                this.dismiss();

                break;

        }
    }

    public interface OnGatewaySelectListener {
        void onSelect(int index);
    }


}
