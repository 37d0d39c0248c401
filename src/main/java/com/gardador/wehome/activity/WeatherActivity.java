/*
 * Shows weather from the intent's serialized "data" extra, together with the application's city
 * name. The screen has a title, current conditions and the current temperature drawn with digit
 * images. Below these come a three-column grid of six daily indexes and a list of forecast days.
 * Everything is filled once in initStateView.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.Weather;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends BaseActivity {
    @BindView(R.id.tv_minus)
    TextView tvMinus;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wen_1)
    ImageView wen1;
    @BindView(R.id.wen_2)
    ImageView wen2;
    @BindView(R.id.tv_wtype)
    TextView tvWtype;
    @BindView(R.id.tv_wet)
    TextView tvWet;
    @BindView(R.id.tv_wind)
    TextView tvWind;
    @BindView(R.id.rcv_index)
    RecyclerView rcvIndex;
    @BindView(R.id.rcv_future)
    RecyclerView rcvFuture;

    /**
     * Digit images indexed 0..9, so a temperature digit indexes this array directly.
     */
    int[] weatherIcons = new int[]{R.drawable.wen_0, R.drawable.wen_1, R.drawable.wen_2, R.drawable.wen_3, R.drawable.wen_4, R.drawable.wen_5, R.drawable.wen_6, R.drawable.wen_7, R.drawable.wen_8, R.drawable.wen_9};
    /**
     * Icons and names line up by position with the six index cells built below.
     */
    int[] indexIcons = new int[]{R.drawable.windex_1, R.drawable.windex_2, R.drawable.windex_3, R.drawable.windex_4, R.drawable.windex_5, R.drawable.windex_6};
    String[] indexNames = new String[]{"穿衣", "紫外线", "洗车", "旅游", "晨练", "干燥"};


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_weather);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();

        // replace drops every occurrence of the character, not only a trailing one.
        String temphStr = MyApplication.cityName;
        if (temphStr.contains("市")) {
            temphStr = temphStr.replace("市", "");
        }
        tvTitle.setText(temphStr);

        // The extra must be present with data, result, sk and today filled; any missing level
        // throws NullPointerException on these lines.
        final Weather weatherData = (Weather) getIntent().getSerializableExtra("data");
        Weather.DataBean.ResultBean.SkBean sk = weatherData.getData().getResult().getSk();
        Weather.DataBean.ResultBean.TodayBean today = weatherData.getData().getResult().getToday();

        tvWtype.setText(today.getWeather());
        tvWind.setText(sk.getWind_direction() + sk.getWind_strength());
        tvWet.setText("湿度" + sk.getHumidity());

        //设置天气
        int temp = Integer.parseInt(sk.getTemp());
        // sk.getTemp() must be an integer string or parseInt throws NumberFormatException; the
        // sign goes to the separate minus view and only the magnitude is drawn.
        if (temp < 0) {
            tvMinus.setVisibility(View.VISIBLE);
        } else {
            tvMinus.setVisibility(View.GONE);
        }
        int tempv = Math.abs(temp);
        // Two digits split by tens: magnitude 23 gives w1 = 2 and w2 = 3. The 10-entry table
        // limits this to magnitudes up to 99.
        if (tempv > 9) {
            wen1.setVisibility(View.VISIBLE);
            wen2.setVisibility(View.VISIBLE);
            int w1 = tempv / 10;
            int w2 = tempv - 10 * w1;
            wen1.setImageResource(weatherIcons[w1]);
            wen2.setImageResource(weatherIcons[w2]);

        } else {
            wen1.setVisibility(View.VISIBLE);
            wen2.setVisibility(View.GONE);
            wen1.setImageResource(weatherIcons[tempv]);
        }


        //天气指数
        rcvIndex.setLayoutManager(new GridLayoutManager(this, 3));
        rcvIndex.setNestedScrollingEnabled(false);
        rcvIndex.setHasFixedSize(true);
        // The same today bean fills all six cells and convert picks the field by position, so the
        // list size must stay 6 to match indexIcons and indexNames.
        List<Weather.DataBean.ResultBean.TodayBean> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            list.add(today);
        }
        rcvIndex.setAdapter(new CommonAdapter<Weather.DataBean.ResultBean.TodayBean>(this, R.layout.item_weather_index, list) {
            @Override
            protected void convert(ViewHolder holder, Weather.DataBean.ResultBean.TodayBean bean, int i) {
                holder.setImageResource(R.id.iv_index, indexIcons[i]);
                holder.setText(R.id.tv_name, indexNames[i]);
                // Positions 0 to 4 show index text from the bean; position 5 is derived from
                // current humidity instead.
                switch (i) {
                    case 0:
                        holder.setText(R.id.tv_desc, bean.getDressing_index());
                        break;
                    case 1:
                        holder.setText(R.id.tv_desc, bean.getUv_index());
                        break;
                    case 2:
                        holder.setText(R.id.tv_desc, bean.getWash_index());

                        break;
                    case 3:
                        holder.setText(R.id.tv_desc, bean.getTravel_index());
                        break;
                    case 4:
                        holder.setText(R.id.tv_desc, bean.getExercise_index());
                        break;
                    case 5:
                        // Strips "%" and parses, so "45%" becomes 45 and lands in the 40–49 band.
                        // The bands are below 30, 30–39, 40–49, and 50 and up. The first test
                        // catches 30–39, so only 40–49 reach the third. A non-numeric humidity
                        // throws here.
                        int shidu = Integer.parseInt(sk.getHumidity().replace("%", ""));

                        if (shidu >= 30 && shidu < 40) {
                            holder.setText(R.id.tv_desc, "较干燥");

                        } else if (shidu < 30) {
                            holder.setText(R.id.tv_desc, "干燥");
                        } else if (shidu < 50) {
                            holder.setText(R.id.tv_desc, "较湿润");
                        } else {
                            holder.setText(R.id.tv_desc, "湿润");
                        }

                        break;
                }
            }
        });

        //每日天气
        rcvFuture.setLayoutManager(new LinearLayoutManager(this));
        rcvFuture.setNestedScrollingEnabled(false);
        rcvFuture.setHasFixedSize(true);
        // The forecast list is handed over as is, so its order is the display order.
        rcvFuture.setAdapter(new CommonAdapter<Weather.DataBean.ResultBean.FutureBean>(this, R.layout.item_weather_future, weatherData.getData().getResult().getFuture()) {
            @Override
            protected void convert(ViewHolder holder, Weather.DataBean.ResultBean.FutureBean bean, int i) {
                holder.setText(R.id.tv_week, bean.getWeek());
                holder.setText(R.id.tv_wind, bean.getWind());
                holder.setText(R.id.tv_wen, bean.getTemperature());
                holder.setText(R.id.tv_wtype, bean.getWeather());
                String date = bean.getDate();
                // An eight-character date shows characters 4–5 and 6–7 joined by a slash, so
                // YYYYMMDD becomes MM/DD; any other length leaves tv_date untouched.
                if (date.length() == 8) {
                    holder.setText(R.id.tv_date, date.substring(4, 6) + "/" + date.substring(6, 8));
                }
            }
        });

    }
}
