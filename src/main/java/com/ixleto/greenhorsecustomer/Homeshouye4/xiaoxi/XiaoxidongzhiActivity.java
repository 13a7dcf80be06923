/*
 * Shows a paged message list. On creation it binds the views, sets up a one-column RecyclerView
 * that shares the dataBeans list with its adapter, wires pull-down refresh and pull-up loading,
 * and requests page 1. okgoxiaoxi posts to the message-list endpoint with the current page number
 * fenye, a page size of 10 and the stored tokens as headers. A successful response appends that
 * page's rows to dataBeans, clearing the list first when fenye is 1, then has the adapter redraw.
 * Pull-down resets fenye to 1 and pull-up raises it by one, and each then calls okgoxiaoxi.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.xiaoxi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity;
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil;
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager;
import com.ixleto.greenhorsecustomer.Homeshouye4.xiaoxi.Bean.Xiaoxidongbean;
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback;
import com.ixleto.greenhorsecustomer.R;
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil;
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoxidongzhiActivity extends BaseActivity {


    private Activity oThis;
    @BindView(R.id.xiaoxidongzhi_RecyclerView)
    RecyclerView xiaoxidongzhiRecyclerView;
    @BindView(R.id.xiaoxidongzhi_TwinklingRefreshLayout)
    TwinklingRefreshLayout xiaoxidongzhiTwinklingRefreshLayout;
    /**
     * The adapter receives this list by reference through SHUACIN, so adding or clearing rows here
     * changes what it shows once it is notified.
     */
    List<Xiaoxidongbean.InfosBean.DataBean> dataBeans = new ArrayList<>();
    private XiaoxidongzhiAdapetr xiaoxidongzhiAdapetr;
    private StaggeredGridLayoutManager layoutManager;
    @BindView(R.id.Zlanmu_fanhui)
    ImageView ZlanmuFanhui;
    @BindView(R.id.Zlanmu_TextView)
    TextView ZlanmuTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxidongzhi);
        // Fields marked with BindView are null until this call, so it must come before
        // recyclerviewchushihua and shanglaxiala, which use them.
        ButterKnife.bind(this);
        oThis = this;

        recyclerviewchushihua();
        shanglaxiala();

        ZlanmuTextView.setText("消息中心");
        ZlanmuFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        okgoxiaoxi();
    }

    private void recyclerviewchushihua() {

        xiaoxidongzhiAdapetr = new XiaoxidongzhiAdapetr(oThis);
        // A staggered grid with a single span lays the rows out as one vertical column.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        xiaoxidongzhiRecyclerView.setLayoutManager(layoutManager);
        xiaoxidongzhiRecyclerView.setAdapter(xiaoxidongzhiAdapetr);

        // The list is still empty at this point, so the first draw shows no rows until page 1
        // arrives.
        xiaoxidongzhiAdapetr.SHUACIN(dataBeans);
    }


    private void shanglaxiala() {
        //这个是下拉刷新出来的样式
        SinaRefreshView headerView = new SinaRefreshView(oThis);
        headerView.setArrowResource(R.drawable.arrow);
        //这个是上拉加载出来的样式
        LoadingView bottomView = new LoadingView(oThis);

        xiaoxidongzhiTwinklingRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        xiaoxidongzhiTwinklingRefreshLayout.setEnableLoadmore(true);//是否启用上拉加载功能

        xiaoxidongzhiTwinklingRefreshLayout.setHeaderView(headerView);//设置下拉刷新样式
        xiaoxidongzhiTwinklingRefreshLayout.setBottomView(bottomView);//设置上拉加载样式
        xiaoxidongzhiTwinklingRefreshLayout.setOverScrollRefreshShow(false);
        xiaoxidongzhiTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            //下拉刷新
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // With a zero delay, the runnable runs on a later turn of the main message loop,
                // after this callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh header is closed at once, before the request is sent, not
                        // when the response arrives.
                        refreshLayout.finishRefreshing();//这个是刷新完成
                        // Setting the page back to 1 makes the success handler clear dataBeans
                        // before it adds the fresh rows.
                        fenye = 1;

                        okgoxiaoxi();

                    }
                }, 0);


            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();//这个是加载完成

                        // The page number goes up before the request; onError takes it back if the
                        // request fails.
                        fenye++;

                        // For example, after page 1 has loaded, a pull-up sets fenye to 2 and asks
                        // for pageindex=2, and those rows are appended after the first ten.
                        okgoxiaoxi();
                    }
                }, 0);
            }
        });
    }


    /**
     * This page number is sent as pageindex and read again when the response arrives, so a change
     * made in between decides whether the list is cleared.
     */
    private int fenye = 1;

    //获取消息列表
    private void okgoxiaoxi() {


        // These values are read from SharedPreferencesManager on every call, so a token saved
        // since the last request is picked up.
        String installationId = SharedPreferencesManager.getIntance().getinstallationId();
        String access_token = SharedPreferencesManager.getIntance().getaccess_token();
        String user_token = SharedPreferencesManager.getIntance().getuser_token();
        String quyuid = SharedPreferencesManager.getIntance().getQuyuid();

        // retryCount(3) lets OkGo resend a failed call up to three times, cacheTime is 5000 ms,
        // and tag(this) marks the request with this activity so it can be cancelled by tag.
        OkGo.<String>post("https://api.farmshop.example/v5/user/index.aspx?action=messagelist&pageindex="
                + fenye + "&pagesize=10").headers("xg_token", installationId)
                .headers("user_token", user_token)
                .headers("access_token", access_token)
                .headers("quyuid", quyuid)
                .retryCount(3)
                .cacheTime(5000)
                .tag(this)
                .execute(new StringDialogCallback(oThis, true, "加载数据中...") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();


                        try {
                            String[] readResult = MyUtil.readResult(body, oThis);
                            // Index 0 of the MyUtil.readResult result is the status string; only
                            // "success" leads to parsing.
                            if ("success".equals(readResult[0])) {
                                //解析表格的数据
                                JSONObject jsonObject = new JSONObject(body);
                                // infos is read as a string and parsed again, then its data field
                                // is parsed as a JSON array. A missing key throws JSONException,
                                // which is caught below.
                                String infos = jsonObject.getString("infos");
                                JSONObject jsonObject1 = new JSONObject(infos);
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("data"));


                                // Only page 1 replaces the list; any later page appends to it.
                                if (fenye == 1) {
                                    if (dataBeans.size() > 0) {
                                        dataBeans.clear();

                                    }


                                }


                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element becomes its own JSONObject. sendtime, title and
                                    // body must all be present, or getString throws and the loop
                                    // stops at that item.
                                    JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
                                    Xiaoxidongbean.InfosBean.DataBean infosBean = new Xiaoxidongbean.InfosBean.DataBean();

                                    infosBean.setSendtime(jsonObject2.getString("sendtime"));
                                    infosBean.setTitle(jsonObject2.getString("title"));
                                    infosBean.setBody(jsonObject2.getString("body"));

                                    dataBeans.add(infosBean);


                                }
                                // The same list is passed again, and SHUACIN triggers a full
                                // redraw.
                                xiaoxidongzhiAdapetr.SHUACIN(dataBeans);
                            } else if ("40021".equals(MyUtil.readResult(body, oThis)[0])) {
                                // A 40021 status sends the same request again with the page number
                                // unchanged.
                                okgoxiaoxi();
                            }

                        } catch (JSONException e) {
                            // A parse failure is only logged. No toast is shown and fenye keeps
                            // its current value.
                            e.printStackTrace();
                            LogUtil.i("XiaoxidongzhiActivity123", e.getMessage() + "  错误");

                        }


                    }

                    @Override
                    public void onError(Response<String> response) {

                        LogUtil.i("XiaoxidongzhiActivity123", response.body() + "  失败");
                        // A failed request shows a toast; the list stays as it was, and a failed
                        // later page is asked for again on the next pull-up.
                        if (fenye > 1) {
                            // For example, if a pull-up raised fenye from 2 to 3 and the call
                            // failed, it drops back to 2. Page 1 is never lowered.
                            fenye--;
                        }
                        ToastUtil.showShort(oThis, "主人：请求失败了，再来一次吧");


                    }
                });
    }

}
