/*
 * Shows the latest draw results for seven lottery types in a list. initStateView builds a
 * RecyclerView whose CommonAdapter reads the shared lotteries list, then sends one GET per type
 * id. Each response arrives on its own and is parsed into a Lottery, appended, sorted with
 * Lottery's own ordering and redrawn, so rows appear as replies come in. A type whose reply fails
 * to parse gets no row. Each row draws its numbers as ball TextViews and recolours the trailing
 * balls for some types.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.Lottery;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.SidesTopDoubleDecoration;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Mutated only in response callbacks. It is the same instance the adapter holds, so
     * notifyDataSetChanged sees each addition.
     */
    List<Lottery> lotteries;
    private CommonAdapter<Lottery> adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_lottery);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("彩票查询");
        // Must exist before the adapter is built, because the adapter receives this list.
        lotteries = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SidesTopDoubleDecoration(ResourceUtils.dpToPx(5)));
        adapter = new CommonAdapter<Lottery>(this, R.layout.item_lottery, lotteries) {
            @Override
            protected void convert(ViewHolder holder, Lottery o, int position) {
                // The row is read from the adapter's mDatas by position rather than through the o
                // parameter.
                Lottery lottery = mDatas.get(position);
                String type = lottery.getType();
                String[] nums = lottery.getNums();
                holder.setText(R.id.tv_name, lottery.getLottery_name());
                // Draw numbers lacking a leading "20" get it prefixed, so "19085" displays as
                // 第2019085期 and "2019085" is shown unchanged.
                if (lottery.getLottery_no().startsWith("20"))
                    holder.setText(R.id.tv_no, "第" + lottery.getLottery_no() + "期");
                else
                    holder.setText(R.id.tv_no, "第20" + lottery.getLottery_no() + "期");
                // An empty or "0" pool leaves the line blank. Text already carrying 亿 or 万 is
                // shown as is. Anything else has its commas stripped before formatting, so
                // "1,234,567" becomes "1234567" for formatCount.
                if (CommonUtils.isEmpty(lottery.getLottery_pool_amount()) || lottery.getLottery_pool_amount().equals("0"))
                    holder.setText(R.id.tv_pool, "");
                else if (lottery.getLottery_pool_amount().contains("亿") || lottery.getLottery_pool_amount().contains("万"))
                    holder.setText(R.id.tv_pool, "奖池:" + lottery.getLottery_pool_amount());
                else
                    holder.setText(R.id.tv_pool, "奖池:" + CommonUtils.formatCount(lottery.getLottery_pool_amount().replace(",", ""), false));
                holder.setText(R.id.tv_date, "开奖时间:" + lottery.getLottery_date());
                LinearLayout linearLayout = holder.getView(R.id.ll_ball);
                // Holders are recycled, so old balls are removed before new ones are added;
                // otherwise they would pile up across rebinds.
                linearLayout.removeAllViews();
                for (int i = 0; i < nums.length; i++) {
                    TextView tv = new TextView(LotteryActivity.this);
                    tv.setText(nums[i]);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                    tv.setTextColor(ResourceUtils.getColor2(R.color.white));
                    tv.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_red_oval));
                    tv.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = ResourceUtils.dpToPx(10);
                    linearLayout.addView(tv, lp);
                }
                // Balls start red. ssq and qlc turn the last ball blue, dlt turns the last two
                // blue, and all other types stay red.
                switch (type) {//修改蓝色球
                    case "ssq"://双色球
                    case "qlc"://七乐彩
                        ((TextView) linearLayout.getChildAt(nums.length - 1)).setBackground(ResourceUtils.getDrawable2(R.drawable.bg_blue_oval));
                        break;
                    case "dlt"://大乐透
                        ((TextView) linearLayout.getChildAt(nums.length - 1)).setBackground(ResourceUtils.getDrawable2(R.drawable.bg_blue_oval));
                        ((TextView) linearLayout.getChildAt(nums.length - 2)).setBackground(ResourceUtils.getDrawable2(R.drawable.bg_blue_oval));
                        break;
                }
            }
        };
        recyclerview.setAdapter(adapter);
        // The seven requests run concurrently, so their call order does not decide when rows
        // arrive.
        loadLottery("ssq");
        loadLottery("fcsd");
        loadLottery("dlt");
        loadLottery("qxc");
        loadLottery("qlc");
        loadLottery("pls");
        loadLottery("plw");
    }

    //加载彩票开奖信息
    public void loadLottery(String lotteryId) {
        // Tagging with the activity groups all seven requests so OkGo can cancel them together by
        // tag.
        com.lzy.okgo.OkGo.<String>get("http://apis.juhe.cn/lottery/query?key=YOUR_JUHE_API_KEY&lottery_id=" + lotteryId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A missing result or field throws JSONException, which is caught
                            // below, so that type just never gets a row.
                            JSONObject result = jsonObject.getJSONObject("result");
                            String lottery_res = result.getString("lottery_res");
                            String lottery_date = result.getString("lottery_date");
                            String lottery_no = result.getString("lottery_no");
                            String lottery_pool_amount = result.getString("lottery_pool_amount");
                            String lottery_name = result.getString("lottery_name");
                            // The comma-separated result string becomes one ball per element.
                            String[] strings = lottery_res.split(",");
                            Lottery lottery = new Lottery();
                            lottery.setLottery_date(lottery_date);
                            lottery.setLottery_no(lottery_no);
                            lottery.setLottery_pool_amount(lottery_pool_amount);
                            lottery.setNums(strings);
                            lottery.setType(lotteryId);
                            lottery.setLottery_name(lottery_name);
                            // Each id gets a fixed index from 0 to 6 that follows the order of the
                            // requests in initStateView.
                            switch (lotteryId) {
                                case "ssq":
                                    lottery.setPos(0);
                                    break;
                                case "fcsd":
                                    lottery.setPos(1);
                                    break;
                                case "dlt":
                                    lottery.setPos(2);
                                    break;
                                case "qxc":
                                    lottery.setPos(3);
                                    break;
                                case "qlc":
                                    lottery.setPos(4);
                                    break;
                                case "pls":
                                    lottery.setPos(5);
                                    break;
                                case "plw":
                                    lottery.setPos(6);
                                    break;
                            }
                            lotteries.add(lottery);
                            // The whole list is re-sorted and fully redrawn after every single
                            // addition.
                            Collections.sort(lotteries);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
