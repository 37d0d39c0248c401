/*
 * Shows today's weekday, day, year and a Chinese month name, then fills in lunar almanac fields
 * from a network lookup for today's date. initStateView computes the local parts from a single
 * Calendar instance and passes a yyyy-MM-dd date to loadLunarCalendar. That method fills the
 * remaining text views when the response arrives.
 */
package com.gardador.wehome.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends BaseActivity {
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_year_nong)
    TextView tvYearNong;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_calendar)
    TextView tvCalendar;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_cs)
    TextView tvCs;
    @BindView(R.id.tv_yi)
    TextView tvYi;
    @BindView(R.id.tv_ji)
    TextView tvJi;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_calendar);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("老黄历");
        Calendar calendar = Calendar.getInstance();
        //当前日期
        String sdff = new SimpleDateFormat("EEEE").format(calendar.getTime());
        tvWeek.setText(sdff);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        tvToday.setText(day + "");

        //获取年份
        int year = calendar.get(Calendar.YEAR);
        tvYear.setText(year + "");
        tvYear.getPaint().setFakeBoldText(true);
        // Calendar.MONTH counts from zero, so 1 is added. For example, March gives 2 + 1 = 3,
        // which maps to 三. The default branch cannot be reached with values from 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        String threeMonth = "";
        switch (month) {
            case 1:
                threeMonth = "一";
                break;
            case 2:
                threeMonth = "二";
                break;
            case 3:
                threeMonth = "三";
                break;
            case 4:
                threeMonth = "四";
                break;
            case 5:
                threeMonth = "五";
                break;
            case 6:
                threeMonth = "六";
                break;
            case 7:
                threeMonth = "七";
                break;
            case 8:
                threeMonth = "八";
                break;
            case 9:
                threeMonth = "九";
                break;
            case 10:
                threeMonth = "十";
                break;
            case 11:
                threeMonth = "十一";
                break;
            case 12:
                threeMonth = "十二";
                break;
            default:
                break;

        }
        tvMonth.setText(threeMonth + "月");

        // Passes the same date shown above, for example 2024-03-05, so the lunar fields match the
        // displayed day.
        loadLunarCalendar(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));


    }

    /**
     * Issues an OkGo GET tagged with this activity and fills the views in onSuccess. A body that
     * is not JSON, or one lacking result or one of its five keys, is only logged, and the lunar
     * views keep their layout text.
     */
    public void loadLunarCalendar(String date) {
        GetRequest rq = (GetRequest) OkGo.get("http://v.juhe.cn/laohuangli/d?key=YOUR_JUHE_API_KEY&date=" + date)
                .tag(this);
        rq.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {

                    JSONObject json = new JSONObject(response.body());
                    JSONObject result = json.getJSONObject("result");
                    String yinli = result.getString("yinli");
                    String wuxing = result.getString("wuxing");
                    String chongsha = result.getString("chongsha");
                    String yi = result.getString("yi");
                    String ji = result.getString("ji");

                    // yinli is split on 年. The part before it becomes the lunar year, and the part
                    // after it is shown with the 农历 prefix. For example, a value of the form X年Y
                    // shows X and 农历Y.
                    String[] split_year = yinli.split("年");
                    tvYearNong.setText(split_year[0]);
                    tvCalendar.setText("农历" + split_year[1]);
                    tvWx.setText(wuxing);
                    tvCs.setText(chongsha);
                    tvYi.setText(yi);
                    tvJi.setText(ji);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

}
