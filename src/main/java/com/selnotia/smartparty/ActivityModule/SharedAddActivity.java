package com.selnotia.smartparty.ActivityModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.R;
import com.zhy.autolayout.utils.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

/**
 * Chooser screen that opens either SharedTopicActivity or NewThingsCreateActivity. It shows
 * today's date and a weather line as a header.
 */
public class SharedAddActivity extends BaseFragmentActivity {
    @Bind(R.id.tv_day)
    TextView mTvDay;
    @Bind(R.id.tv_xingqi)
    TextView mTvXingqi;
    @Bind(R.id.tv_year)
    TextView mTvYear;
    @Bind(R.id.tv_weather)
    TextView mTvWeather;

    /**
     * These formats use the default locale and time zone, so the weekday text follows the device
     * language.
     */
    SimpleDateFormat monthYearFormat = new SimpleDateFormat("MM/yyyy");
    SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    SimpleDateFormat weekdayFormat = new SimpleDateFormat("E");

    String temp = "";
    String weather = "";

    @Override
    protected int getContextViewId() {
        // Returns 0 because onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_bu);
        ButterKnife.bind(this);
        init();

        // The two requests are independent and may finish in either order. Each one rewrites
        // mTvWeather using its own result plus whatever the other has stored so far.
        getWeather1();
        getWeather2();
    }

    private void init() {
        mTvDay.setText(dayFormat.format(new Date()));
        mTvXingqi.setText(weekdayFormat.format(new Date()));
        mTvYear.setText(monthYearFormat.format(new Date()));
    }

    @OnClick({R.id.rl_close, R.id.rl_1,R.id.iv_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.iv_2:
                gotoShareTopicActivity();
                // Finishing after starting the next screen means Back does not return to this
                // chooser.
                finish();
                break;
            case R.id.rl_1:
                gotoAddNewThingsActivity();
                finish();
                break;
        }
    }

    private void gotoShareTopicActivity(){
        Intent intent = new Intent(this, SharedTopicActivity.class);
        startActivity(intent);
    }

    private void gotoAddNewThingsActivity(){
        Intent intent = new Intent(this, NewThingsCreateActivity.class);
        startActivity(intent);
    }


    public void getWeather1() {
        OkHttpUtils
                .get()
                .url("http://www.weather.com.cn/data/sk/101280601.html")
                .build()
                .execute(new StringCallback() {
                    // Errors are ignored, and mTvWeather keeps its layout text.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        L.e("getWeather1 response=" + response);

                        try {
                            Type objectType = new TypeToken<WeatherSK>() {
                            }.getType();
                            WeatherSK result = new Gson().fromJson(response, objectType);
                            // Example: a temp of "25" is stored as "25℃". weather starts empty, so
                            // a first response shows the temperature alone.
                            temp = result.getWeatherinfo().getTemp() + "℃";

                            // This format has no spaces, but getWeather2's does. The final spacing
                            // depends on which response arrives last.
                            mTvWeather.setText(String.format("深圳:%s%s", weather, temp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public void getWeather2() {
        OkHttpUtils
                .get()
                .url("http://www.weather.com.cn/data/cityinfo/101280601.html")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        L.e("getWeather2 response=" + response);

                        try {
                            Type objectType = new TypeToken<WeatherInfo>() {
                            }.getType();
                            WeatherInfo result = new Gson().fromJson(response, objectType);
                            weather = result.getWeatherinfo().getWeather();

                            mTvWeather.setText(String.format("深圳: %s %s", weather, temp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
