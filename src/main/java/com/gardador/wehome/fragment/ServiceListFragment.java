/*
 * Shows work orders, filtered by type and status, in a list that reloads on a pull or on first
 * display. createContentView binds the views, registers on EventBus and wires the pull gesture.
 * initData2 then builds the adapter over orderList, and loadOrders replaces that list's contents
 * from the server. Tapping an order opens a map screen or a detail screen. Their results and the
 * order events posted on EventBus change states inside orderList in place, after which the adapter
 * is told to redraw. The filters take effect only on the next load.
 */
package com.gardador.wehome.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.gardador.wehome.activity.OrderDetailActivity;
import com.gardador.wehome.activity.OrderMapActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.OrderBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.MySwipeRefreshLayout;
import com.gardador.wehome.widget.LoadMoreFooterView;
import com.gardador.wehome.widget.BottomDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order list backed by a swipe-to-refresh RecyclerView. The first load starts from loadData, or
 * from the end of initData2 when the fragment is already visible; dataRequested keeps it to a
 * single request.
 */
public class ServiceListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    MySwipeRefreshLayout refreshlayout;
    Unbinder unbinder;

    private MyAdapter adapter;
    /**
     * Backing list shared with the adapter. Every change is made on this same instance and
     * followed by a notify call, because the adapter keeps reading it. It is null until initData2
     * runs.
     */
    List<OrderBean.DataBean> orderList;
    int page;
    boolean hasMore;
    /**
     * Sent to the server as "type". It also decides how bus events change the list: 3 drops an
     * order, and 1 appends it or moves it to the end.
     */
    int orderType;
    /**
     * Sent to the server as "state".
     */
    int orderStatus;

    /**
     * Only stores the value; nothing reloads until the next refresh or pull.
     */
    public void setTypeFilter(int type) {
        orderType = type;
    }

    public void setStatusFilter(int status) {
        orderStatus = status;
    }

    /**
     * Set by refresh once a load has been queued, so initData2 does not queue a second one.
     */
    boolean dataRequested;

    @Override
    protected void loadData() {
        refresh();
    }

    /**
     * Does nothing until the views are bound (refreshlayout is null before that). dataRequested
     * then stays false, so initData2 can still start the first load.
     */
    public void refresh() {

        if (refreshlayout != null) {
            dataRequested = true;
            // Posted to the view's queue, so the spinner and the load run after this call returns,
            // once the layout is attached.
            refreshlayout.post(new Runnable() {
                                   @Override
                                   public void run() {

                                       // The spinner shown here is turned off by either callback
                                       // in loadOrders.
                                       refreshlayout.setRefreshing(true);
                                       loadOrders(true);
                                   }
                               }
            );
        }

    }
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // With a null parent, the root's layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.frag_service, null);
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber registers twice, so registration is guarded for
        // when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        // Must come after bind, because it dereferences refreshlayout.
        initRefreshLayout();
        return view;
    }
    int clickedPosition;
    private void initRefreshLayout() {
        refreshlayout.setColorSchemeResources(R.color.colorMain);

        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Load-more is paused during a pull refresh so the two requests don't overlap, and
                // paging restarts at page 1.
                adapter.setEnableLoadMore(false);
                refreshlayout.setRefreshing(true);
                page = 1;
                loadOrders(true);
            }
        });
    }

    @Override
    protected void initData2( Bundle savedInstanceState) {

        // A new list on each call, handed to the adapter below, so every later change has to go
        // through this instance.
        orderList = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new BottomDecoration(ResourceUtils.dpToPx(20)));
        adapter = new MyAdapter(R.layout.item_service_list, orderList);
        // Shown while orderList is empty, for example before the first reply arrives or when the
        // server returns no orders.
        adapter.setEmptyView(R.layout.base_empty,recyclerview);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        // Load-more callbacks from the adapter go to onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this,recyclerview);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(true);
        recyclerview.setAdapter(adapter);

        // State 3 opens the engineer map. State 4 opens the detail screen with the whole bean. Any
        // other state opens the detail screen by id and type. Screens opened for a result use
        // request code 0 and report back through onActivityResult.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                // No header view is added, so the click position indexes orderList directly.
                OrderBean.DataBean orderBean = orderList.get(position);
                int state = orderBean.getState();
                if (state == 3) {
                    Intent intent = new Intent(getActivity(), OrderMapActivity.class);
                    intent.putExtra("oid", orderBean.getId());
                    // When state is 3, getTengineer() is expected to be non-null, since it is
                    // dereferenced here.
                    intent.putExtra("eid", orderBean.getTengineer().getId());
                    intent.putExtra("engineer", orderBean.getTengineer());
                    startActivity(intent);
                }
                else if (state == 4) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // Only this branch sends the bean itself and its name; the other detail branch
                    // sends just the id and the typeId.
                    intent.putExtra("orderbean", orderBean);
                    intent.putExtra("oid", orderBean.getId());
                    intent.putExtra("name", orderBean.getName());
                    startActivityForResult(intent,0);
                } else {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("oid", orderList.get(position).getId());
                    intent.putExtra("type", orderBean.getTypeId());
                    startActivityForResult(intent,0);
                }
            }
        });
        // Covers a fragment that was already visible before the adapter existed, so loadData could
        // not have queued a load yet.
        if (!dataRequested && userVisible) {
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without a result Intent changes nothing. A missing "oid" defaults to 0
        // and so only matches an order whose id is 0.
        if (data == null) return;
        int oid = data.getIntExtra("oid", 0);
        // A missing "state" becomes 0, which bindOrderItem maps to no status text and no tip text.
        int state = data.getIntExtra("state", 0);
        // Only the first order with a matching id is updated.
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getId() == oid) {
                orderList.get(i).setState(state);
                // notifyDataSetChanged redraws every row, not only the changed one.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public class MyAdapter extends BaseQuickAdapter<OrderBean.DataBean,BaseViewHolder>{

        public MyAdapter(int layoutResId, List<OrderBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderBean.DataBean item) {
            // convert runs for each row as it is shown, often on a recycled holder, so any view
            // bindOrderItem does not set keeps the value from the order shown there before.
            bindOrderItem(helper, item);
        }

        /**
         * Maps states 1–5 to a status label, a tip and the tv_other action. Any other state leaves
         * both tvStatusValue and tvTipValue null.
         */
        protected void bindOrderItem(BaseViewHolder holder, final OrderBean.DataBean bean) {
            final TextView tvOther = (TextView) holder.getView(R.id.tv_other);
            LinearLayout llEn = (LinearLayout) holder.getView(R.id.ll_en);
            // Concatenating "" makes the id a String; an int argument would be taken as a string
            // resource id.
            holder.setText(R.id.tv_number, bean.getId() + "");
            String tvStatusValue = null;
            String tvTipValue = null;
            int state = bean.getState();
            // Example: state 2 takes the second string of the ternary, and gets the same status
            // text and tv_other text as state 1.
            switch (state) {
                case 1:
                case 2:
                    tvTipValue = state==1?"工单受理中":"工单已确认";
                    tvOther.setVisibility(View.VISIBLE);
                    tvOther.setText("查看");
                    // tv_tip is hidden for states 1–4 and shown only for 5. For any other state,
                    // tv_tip and tv_other keep whatever the recycled holder had.
                    holder.setVisible(R.id.tv_tip,false);
                    tvStatusValue="进行中";
                    break;
                case 3:
                    tvStatusValue = "进行中";
                    tvTipValue = "工程师已出发";
                    tvOther.setVisibility(View.VISIBLE);
                    tvOther.setText("工程师位置");
                    holder.setVisible(R.id.tv_tip,false);
                    break;
                case 4:
                    tvStatusValue = "已完成";
                    tvTipValue = "待评价";
                    tvOther.setVisibility(View.VISIBLE);
                    tvOther.setText("评价");
                    holder.setVisible(R.id.tv_tip,false);
                    break;
                case 5:
                    tvStatusValue = "已完成";
                    tvTipValue = "工单已解决";
                    // GONE rather than INVISIBLE, so tv_other also gives up its space in the row.
                    tvOther.setVisibility(View.GONE);
                    holder.setVisible(R.id.tv_tip,true);
                    break;
            }
            holder.setText(R.id.tv_status, tvStatusValue);
            holder.setText(R.id.tv_en_name,tvTipValue);

            // The timestamp is turned into a string before CommonUtils.formatTimestamp formats it.
            holder.setText(R.id.tv_time_start, CommonUtils.formatTimestamp(bean.getEstablish() + ""));
            holder.setText(R.id.tv_name, bean.getName());

            // Bounds are set by hand because setCompoundDrawables draws nothing without them. A
            // typeId other than 1 or 2 leaves this recycled view's icon and label unchanged.
            TextView tvTipOrder = (TextView) holder.getView(R.id.tv_tip_order);
            // 5 dp between the icon and the label, converted to pixels.
            tvTipOrder.setCompoundDrawablePadding(ResourceUtils.dpToPx(5));
            int typeId = bean.getTypeId();
            switch (typeId) {
                case 1:
                    Drawable drawableRepair = ResourceUtils.getDrawable2(R.drawable.order_repair);
                    drawableRepair.setBounds(0, 0, drawableRepair.getMinimumWidth(), drawableRepair.getMinimumHeight());
                    tvTipOrder.setCompoundDrawables(drawableRepair, null, null, null);
                    tvTipOrder.setText("维修工单号");
                    break;
                case 2:
                    Drawable drawableAlert = ResourceUtils.getDrawable2(R.drawable.order_alert);
                    drawableAlert.setBounds(0, 0, drawableAlert.getMinimumWidth(), drawableAlert.getMinimumHeight());
                    tvTipOrder.setCompoundDrawables(drawableAlert, null, null, null);
                    tvTipOrder.setText("报警工单号");
                    break;
            }

        }
    }

    /**
     * Loads the whole filtered list in one reply (no paging), so hasMore stays false.
     */
    private void loadOrders(final boolean isRefresh) {
        HashMap<String, Object> map = new HashMap<>();
        // Example: orderType 1 and orderStatus 0 send {type=1, state=0}; both fields are 0 until a
        // setter is called.
        map.put("type", orderType);
        map.put("state", orderStatus);
        HttpUtils.request(map, "https://api.example/ecosystem/api/v2/ecosystem/getWorkOrderList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Both callbacks stop the spinner; on error, orderList keeps its previous
                // contents.
                refreshlayout.setRefreshing(false);
                orderList.clear();
                // The list is emptied and refilled in place, so the adapter, which holds this
                // instance, sees the new orders.
                orderList.addAll(MyApplication.helper.fromJson(result, OrderBean.class).getData());
                // loadMoreEnd marks the list as complete, so the adapter shows its end footer
                // instead of asking for more.
                adapter.loadMoreEnd();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                refreshlayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the register call in createContentView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Once hasMore is false, further load-more callbacks are ignored.
        if (!hasMore) return;
        loadOrders(false);
    }

    /**
     * Order posted on the bus. When orderType is 3 it is taken out of the list; when orderType is
     * 1 it is appended. Every entry with the same id then takes the event's state.
     */
    public void onEvent(OrderBean.DataBean orderBean) {
        // Example: with orderType 1 and an id that is already listed, the list then holds two
        // entries for that id, and both take the new state.
        int oid = orderBean.getId();
        if (orderType == 3) {
            for (int i = 0; i < orderList.size(); i++) {
                if (orderList.get(i).getId() == oid) {
                    orderList.remove(i);
                }
            }
        } else if (orderType == 1) {
            orderList.add(orderBean);
        }
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getId() == oid) {
                orderList.get(i).setState(orderBean.getState());
            }
        }
        // One redraw after all the changes covers removals, the append and the state updates
        // alike.
        adapter.notifyDataSetChanged();
    }

    /**
     * Only maps that contain "refresh_order" are handled. They must also carry "state", since
     * unboxing a missing value throws. The scan runs from the end of the list and stops at the
     * first match.
     */
    public void onEvent(Map<String, Integer> map) {
        if (!map.containsKey("refresh_order")) return;
        int oid = map.get("refresh_order");
        int state = map.get("state");
        for (int i = orderList.size()-1; i >=0 ; i--) {
            if (orderList.get(i).getId() == oid) {
                orderList.get(i).setState(state);
                if (orderType == 3) {
                    orderList.remove(i);
                } else if (orderType == 1) {
                    // remove returns the order, and add puts it at the end. With [A, B, C] and an
                    // event for A, the list becomes [B, C, A].
                    orderList.add(orderList.remove(i));
                }
                adapter.notifyDataSetChanged();
                // After a removal or a move, i no longer points at the same order, so the scan
                // stops here instead of continuing over a changed list.
                break;
            }
        }
    }
}
