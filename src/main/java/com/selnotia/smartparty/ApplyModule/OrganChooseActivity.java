/*
 * Fetches the organisation list once per onCreate by posting the access token to partyOrgans. Gson
 * parses the reply as BaseResponse<List<Organ>>. The data fills two parallel lists: mOrgans holds
 * the entries and mNames holds their display names, which back the list view. A tapped row's
 * position indexes mOrgans, and the chosen entry goes back to the caller as the activity result.
 */
package com.selnotia.smartparty.ApplyModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Lists the party organisations from ServerConfig.partyOrgans. Tapping one returns RESULT_OK with
 * the organisation's int "id" and String "name" (read by PartyInFragment).
 */
public class OrganChooseActivity extends BaseFragmentActivity {

    /**
     * Kept index-aligned with mNames: both are cleared together and filled in the same loop, so a
     * row position is valid in both.
     */
    private List<Organ> mOrgans = new ArrayList<>();
    /**
     * This list object is the adapter's backing store, so it must be changed in place, never
     * reassigned.
     */
    private List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getContextViewId() {
        // Returns 0 because the layout is set directly in onCreate.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_choose);
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_organ);
        // The adapter holds mNames itself, so it shows whatever mNames contains at the next
        // notifyDataSetChanged.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same position in mOrgans, valid because of the parallel fill; name may be null
                // if the reply lacked it.
                Organ organ = mOrgans.get(position);
                Intent data = new Intent();
                data.putExtra("id", organ.id);
                data.putExtra("name", organ.name);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // The list stays empty until the reply arrives, and the request is sent again on every
        // onCreate, including a re-creation.
        getOrgans();
    }

    private void getOrgans() {
        OkHttpUtils.post()
                .url(ServerConfig.partyOrgans)
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .build()
                .execute(new BaseStringCallback(ServerConfig.partyOrgans, activity) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the list keeps what it showed before.
                        ToastUtils.toast("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // The anonymous TypeToken subclass keeps the full generic type, so
                            // Gson builds Organ objects instead of generic maps.
                            Type type = new TypeToken<BaseResponse<List<Organ>>>() {
                            }.getType();
                            BaseResponse<List<Organ>> result = new Gson().fromJson(response, type);
                            // An empty body gives a null result from fromJson, and the exception
                            // that follows ends up in the catch below.
                            if (result.isSuccess()) {
                                // Clearing both first makes a repeated reply replace the rows
                                // instead of appending to them.
                                mOrgans.clear();
                                mNames.clear();
                                // A success with null data leaves the list empty.
                                if (result.getData() != null) {
                                    for (Organ organ : result.getData()) {
                                        mOrgans.add(organ);
                                        mNames.add(organ.name);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A refused request keeps the old rows and shows the server's msg.
                                ToastUtils.toast(result.getMsg());
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged; the rows keep whatever was filled
                            // before the failure, still in pairs.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * One entry of the partyOrgans reply.
     */
    static class Organ {
        /**
         * Gson sets these fields reflectively from the JSON keys "id" and "name".
         */
        int id;
        String name;
    }
}
