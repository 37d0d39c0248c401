/*
 * Shows the user's shop orders for one order state in a pull-to-refresh list that loads more pages
 * as the user scrolls, and opens an order's detail screen on tap. createContentView binds the
 * views, wires the pull gesture and registers for EventBus events. initData2 reads the state
 * argument, builds the adapter and starts the first load if the fragment is visible and no refresh
 * has yet got through. Every load goes through loadOrders, whether it comes from a pull, from
 * refresh() or from the footer; its callbacks share page, hasMore and orderList with the rest of
 * the fragment. Each row totals its own items and lists them in a nested list.
 */
package com.gardador.wehome.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.ShopOrderDetailActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.ShopOrder;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.BottomDecoration;
import com.gardador.wehome.widget.LoadMoreFooterView;
import com.gardador.wehome.widget.MySwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城订单列表
 */
public class ShopOrderFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Order state sent with every list request; it is read from the "state" argument in initData2.
     */
    private int orderState;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    MySwipeRefreshLayout refreshlayout;
    private List<ShopOrder.DataBean> orderList;
    private MyAdapter adapter;
    /**
     * Next page to request, starting at 1. It is reset to 1 on refresh and moves forward only
     * after a full page arrives.
     */
    int page = 1;
    /**
     * Recomputed after each non-empty response. Once it is false, onLoadMoreRequested ignores
     * footer requests until a later load finds a full page.
     */
    boolean hasMore = true;

    /**
     * Set once refresh() gets past its null check, so that initData2 does not start a second load
     * when one is already running.
     */
    boolean refreshRequested = false;

    @Override
    protected void loadData() {
        refresh();
    }

    public void refresh() {
        // Views are bound in createContentView. Before that refreshlayout is null, and the call is
        // dropped without setting refreshRequested.
        if (refreshlayout == null) {
            return;
        }
        refreshRequested = true;
        // Posting runs the spinner and the load on the view's message queue rather than in the
        // middle of the current call.
        refreshlayout.post(new Runnable() {
            @Override
            public void run() {
                refreshlayout.setRefreshing(true);
                loadOrders(true);
            }
        });


    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_shop_order_list, null);
        ButterKnife.bind(ShopOrderFragment.this, rootView);
        initRefreshLayout();
        // The guard keeps a recreated view from registering this fragment a second time;
        // onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getArguments() must not be null here or this line throws; a missing "state" key yields
        // 0.
        orderState = arguments.getInt("state");
        orderList = new ArrayList<>();
        //创建一个线性布局管理器

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.addItemDecoration(new BottomDecoration(ResourceUtils.dpToPx(10)));

        // The adapter is built on orderList itself, so later edits to that list show up after a
        // notify.
        adapter = new MyAdapter(R.layout.item_shop_order, orderList);
        //设置空数据视图
        adapter.setEmptyView(R.layout.base_empty, recyclerview);
        //设置加载更多的footerview
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(true);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), ShopOrderDetailActivity.class);
                // The cast requires ShopOrder.DataBean to be Serializable; otherwise the tap
                // throws ClassCastException.
                intent.putExtra("bean", (Serializable) orderList.get(position));
                startActivityForResult(intent, 0);
            }
        });
        // Starts the first load here only if no earlier refresh got through and the inherited
        // userVisible flag is set.
        if (!refreshRequested && userVisible) {
            refresh();
        }
    }


    private void initRefreshLayout() {
        refreshlayout.setColorSchemeResources(R.color.colorMain);
        // Load more is switched off during a pull so the footer cannot ask for a page while page
        // is being reset to 1. onSuccess or onError switches it back on.
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新时关闭加载更多
                adapter.setEnableLoadMore(false);
                refreshlayout.setRefreshing(true);
                page = 1;
                loadOrders(true);
            }
        });
    }

    /**
     * When isRefresh is true, this requests page 1 and replaces the list. When it is false, it
     * requests the current page and appends the result.
     */
    private void loadOrders(final boolean isRefresh) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("state", orderState);
        if (isRefresh) {
            page = 1;
        }
        map.put("page", page);
        HttpUtils.request(map, "https://gateway.example/safe/shopOrder/api/v4/getShopOrderList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                //刷新完成后需要开启加载更多
                adapter.setEnableLoadMore(true);
                refreshlayout.setRefreshing(false);
                ShopOrder shopOrder = MyApplication.helper.fromJson(result, ShopOrder.class);
                List<ShopOrder.DataBean> data = shopOrder.getData();
                // An empty page ends paging. On a refresh it also clears the old orders so that
                // the empty view shows.
                if (data == null || data.size() == 0) {
                    if (isRefresh) {
                        orderList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadMoreEnd();
                    return;
                }
                //刷新需要清空旧的数据
                if (isRefresh) {
                    orderList.clear();
                    orderList.addAll(data);
                    adapter.setNewData(orderList);
                    adapter.loadMoreComplete();

                } else {
                    orderList.addAll(data);
                    adapter.setNewData(orderList);
                }
                //如果请求到的数据不是一整页，说明到底了，则隐藏加载更多
                hasMore = data.size() >= 5;
                if (!hasMore) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                    page++;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                // The spinner and load more are restored on any failure. Only a failed load-more
                // shows the retry footer, and because page was not advanced, the retry asks for
                // the same page.
                adapter.setEnableLoadMore(true);
                refreshlayout.setRefreshing(false);
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    // 收到订单列表刷新事件时，仅在可见状态下刷新
    public void onEvent(String e) {
        // EventBus delivers posted String events to this onEvent method; strings other than this
        // one are ignored.
        if (e.equals("notify_orderlist_refresh")) {
            if (userVisible) {
                refresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in createContentView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMoreRequested() {
        // Stops the footer from requesting again after a short page has ended paging.
        if (!hasMore) {
            return;
        }
        //加载更多
        loadOrders(false);

    }

    /**
     * Binds one order per row: its order number, a status label and colour chosen from its state,
     * the item count and total, and a nested list of its items.
     */
    public class MyAdapter extends BaseQuickAdapter<ShopOrder.DataBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<ShopOrder.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopOrder.DataBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, final ShopOrder.DataBean item) {
            helper.setText(R.id.tv_num, item.getOrderNum());
            // States map to labels as follows: 100 gets one label; 200, 300 and 400 share a
            // second; 500 gets a third; any other value gets a fourth that uses the same grey as
            // 500.
            if (100 == item.getState()) {
                helper.setText(R.id.tv_status, "待审核");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#ed3200"));
            } else if (200 == item.getState() || 300 == item.getState() || 400 == item.getState()) {
                helper.setText(R.id.tv_status, "待收货");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#227bfb"));
            } else if (500 == item.getState()) {
                helper.setText(R.id.tv_status, "已完成");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#8391a5"));
            } else {
                helper.setText(R.id.tv_status, "已取消");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#8391a5"));
            }

            RecyclerView recyclerView = helper.getView(R.id.recyclerview);
            // Each bind builds a new layout manager and adapter for the nested list. Nested
            // scrolling is off so that the outer list handles the scroll.
            recyclerView.setLayoutManager(new LinearLayoutManager(ShopOrderFragment.this.getContext()));
            recyclerView.setNestedScrollingEnabled(false);
            List<ShopOrder.DataBean.CommodityInfoListBean> commodityInfoList = item.getCommodityInfoList();
            float total = 0;
            int count = 0;
            // Count and total are summed over the order's items. For example, prices "12.5" ×2 and
            // "3" ×1 give a count of 3 and a total of 28.0. A price that is not a number makes
            // parseFloat throw.
            for (int i = 0; i < commodityInfoList.size(); i++) {
                int commodityNum = commodityInfoList.get(i).getCommodityNum();
                count += commodityNum;
                float old = Float.parseFloat(commodityInfoList.get(i).getCommodityPrice());
                total += old * commodityNum;
            }

            helper.setText(R.id.tv_count, "共" + count + "件");
            // total is a float, so it prints in Java's float form, for example 28.0.
            helper.setText(R.id.tv_money, ResourceUtils.getString2(R.string.rmb) + total);
            CommonAdapter<ShopOrder.DataBean.CommodityInfoListBean> itemAdapter = new CommonAdapter<ShopOrder.DataBean.CommodityInfoListBean>(ShopOrderFragment.this.getContext(), R.layout.item_balance, commodityInfoList) {
                @Override
                protected void convert(ViewHolder holder, ShopOrder.DataBean.CommodityInfoListBean bean, int position) {
                    holder.setText(R.id.tv_name, bean.getCommodityName());
                    holder.setText(R.id.tv_desc, bean.getCommodityTag());
                    holder.setText(R.id.tv_price, ResourceUtils.getString2(R.string.rmb) + bean.getCommodityPrice());
                    holder.setText(R.id.tv_count, "数量：" + bean.getCommodityNum());
                    ImageView iv = (ImageView) holder.getView(R.id.iv);

                    // Glide shows the placeholder drawable until the item's small icon has loaded.
                    Glide.with(ShopOrderFragment.this.getContext())
                            .load(bean.getCommoditySmallIcon())
                            .apply(new RequestOptions().placeholder(R.drawable.user_head))
                            .into(iv);
                }
            };
            recyclerView.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Tapping any item in the nested list opens the detail screen for the whole
                    // order. Unlike the row click, it is started without asking for a result.
                    Intent intent = new Intent(ShopOrderFragment.this.getContext(), ShopOrderDetailActivity.class);
                    intent.putExtra("bean", item);
                    ShopOrderFragment.this.startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }
}
