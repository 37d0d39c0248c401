/*
 * Shows service orders in a pull-to-refresh RecyclerView, one row per OrderBean.DataBean, with a
 * status label and a link whose action depends on the order's state. Pull-to-refresh, refresh()
 * and the load-more footer all go through loadOrders, and page and hasMore hold the paging state
 * they share. orderList is the adapter's own backing list, so code edits an element in place and
 * then calls notifyDataSetChanged. State changes made elsewhere come back two ways, through
 * onActivityResult from the detail and comment screens and through EventBus in onEvent, and both
 * patch the order whose id matches.
 */
package com.gardador.wehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.CommentActivity;
import com.gardador.wehome.activity.OrderDetailActivity;
import com.gardador.wehome.activity.OrderMapActivity;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.OrderBean;
import com.gardador.wehome.bean.TengineerBean;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.MySwipeRefreshLayout;
import com.gardador.wehome.widget.LoadMoreFooterView;
import com.gardador.wehome.widget.BottomDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceListFragmentNoLazy extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    MySwipeRefreshLayout refreshlayout;
    /**
     * Holds the binding returned by ButterKnife.bind in createContentView.
     */
    Unbinder unbinder;
    private MyAdapter adapter;
    /**
     * The same list object is handed to MyAdapter's constructor, so setState on an element
     * followed by notifyDataSetChanged is enough to redraw its row.
     */
    List<OrderBean.DataBean> orderList;
    /**
     * Page counter for paging; pull-to-refresh sets it back to 1, but refresh() does not touch it.
     */
    int page;
    /**
     * Gate for onLoadMoreRequested; it starts false, so load-more requests do nothing until it is
     * set to true.
     */
    boolean hasMore;
    /**
     * Forwarded to OrderDetailActivity as the "type" extra when a row is clicked.
     */
    int orderType;

    /**
     * Safe to call before the view exists: with no bound refreshlayout it does nothing, and it
     * never resets page.
     */
    public void refresh() {
        if (refreshlayout != null) {
            // Posting queues the spinner and the load on the layout's message queue instead of
            // running them right away, for example inside createContentView.
            refreshlayout.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       refreshlayout.setRefreshing(true);
                                       loadOrders(true);
                                   }
                               }
            );
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_service, null);
        unbinder = ButterKnife.bind(this, view);
        // The isRegistered check keeps a second createContentView from registering twice;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initRefreshLayout();
        return view;
    }
    private void initRefreshLayout() {
        refreshlayout.setColorSchemeResources(R.color.colorMain);

        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Load-more is switched off while page 1 reloads so the footer cannot ask for
                // another page at the same time.
                adapter.setEnableLoadMore(false);
                refreshlayout.setRefreshing(true);
                page = 1;
                loadOrders(true);
            }
        });
        // Starts the first load as soon as the view is built; the posted runnable runs later.
        refresh();
    }

    @Override
    protected void initData2( Bundle savedInstanceState) {
        orderList = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new BottomDecoration(ResourceUtils.dpToPx(20)));
        adapter = new MyAdapter(R.layout.item_service_list, orderList);
        // base_empty is shown in place of rows while orderList has no items.
        adapter.setEmptyView(R.layout.base_empty,recyclerview);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this,recyclerview);
        // If the loaded rows do not fill the screen, load-more is turned off so the footer does
        // not fire at once.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(true);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("oid", orderList.get(position).getId());
                intent.putExtra("type", orderType);
                // Request code 0 is also used by the comment screen; onActivityResult ignores the
                // code and reads only the returned extras.
                startActivityForResult(intent,0);
            }
        });
    }
    int clickedPosition;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, for example when the screen is closed without setting one,
        // changes nothing.
        if (data == null) return;
        // Missing extras default to 0. Example: oid 42 and state 4 set order 42 to state 4 and
        // redraw the list; if no order has id 42, nothing changes.
        int oid = data.getIntExtra("oid", 0);
        int state = data.getIntExtra("state", 0);
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getId() == oid) {
                orderList.get(i).setState(state);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Binds each order row through bindOrderItem; its data is the fragment's orderList.
     */
    public class MyAdapter extends BaseQuickAdapter<OrderBean.DataBean,BaseViewHolder>{

        public MyAdapter(int layoutResId, List<OrderBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderBean.DataBean item) {
            bindOrderItem(helper,item);
        }
        protected void bindOrderItem(BaseViewHolder holder, final OrderBean.DataBean orderBean) {
            final TextView tvOther = (TextView) holder.getView(R.id.tv_other);
            LinearLayout llEn = (LinearLayout) holder.getView(R.id.ll_en);
            holder.setText(R.id.tv_number, orderBean.getId() + "");
            String tvStatusValue = null;
            int state = orderBean.getState();
            // States 1 to 3 share one status label; 3 and 4 show tv_other with their own action
            // text, and 1, 2 and 5 hide it. Any other state leaves the status text null and
            // tv_other as it was.
            switch (state) {
                case 1:
                case 2:
                    tvStatusValue = "进行中";
                    tvOther.setVisibility(View.GONE);
                    break;
                case 3:
                    tvStatusValue = "进行中";
                    tvOther.setVisibility(View.VISIBLE);
                    tvOther.setText("工程师位置");
                    break;
                case 4:
                    tvStatusValue = "已完成";
                    tvOther.setVisibility(View.VISIBLE);
                    tvOther.setText("评价");
                    break;
                case 5:
                    tvStatusValue = "已关闭";
                    tvOther.setVisibility(View.GONE);
                    break;
            }
            holder.setText(R.id.tv_status, tvStatusValue);
            TengineerBean engineer = orderBean.getTengineer();
            // The engineer row is shown only when the order has a TengineerBean.
            if (engineer != null) {
                llEn.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_en_name, engineer.getName());
            } else {
                llEn.setVisibility(View.GONE);
            }

            // The establish value is turned into a String before CommonUtils.formatTimestamp
            // receives it.
            holder.setText(R.id.tv_time_start, CommonUtils.formatTimestamp(orderBean.getEstablish() + ""));
            holder.setText(R.id.tv_name, orderBean.getName());

            // The state is copied into a final local so the click listener keeps the value from
            // bind time.
            final int status = state;
            holder.setOnClickListener(R.id.tv_other, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State 3 opens the map screen with the order and engineer ids, and state 4
                    // opens the comment screen; other states do nothing on click.
                    if (status == 3) {
                        Intent intent = new Intent(getActivity(), OrderMapActivity.class);
                        intent.putExtra("oid", orderBean.getId());
                        intent.putExtra("eid", orderBean.getTengineer().getId());
                        startActivity(intent);
                    } else if (status == 4) {
                        Intent intent = new Intent(getActivity(), CommentActivity.class);
                        intent.putExtra("oid", orderBean.getId());
                        intent.putExtra("name", orderBean.getName());
                        // Started for a result, so a state returned by the comment screen is
                        // applied in onActivityResult.
                        startActivityForResult(intent, 0);
                    }
                }
            });

        }
    }


    @Override
    protected void loadData() {
    }

    private void loadOrders(final boolean isRefresh) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the register in createContentView, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Without more pages the request is dropped and loadOrders is not called.
        if (!hasMore) return;
        loadOrders(false);
    }

    public void onEvent(Map<String, Integer> map) {
        // Any map without a "refresh_order" key is ignored, so other events that post a Map can
        // share this handler.
        if (!map.containsKey("refresh_order")) return;
        int oid = map.get("refresh_order");
        // The map must also hold "state", because the Integer is unboxed into an int here.
        int state = map.get("state");
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getId() == oid) {
                orderList.get(i).setState(state);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
