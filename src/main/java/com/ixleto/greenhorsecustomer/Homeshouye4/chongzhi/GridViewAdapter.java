/*
 * Fills a grid of recharge options from a list of DataBean records, one row inflated from
 * R.layout.butoon per item. Each row shows the rechargeface amount divided by 100, the remark
 * text, and an image that Glide loads from the API host plus imgurl. Tapping a row only reports
 * its position to the OnClickOption listener. The green highlight moves only when the caller
 * passes a position to changeState, which stores it in selectorPosition and redraws every row.
 * Item 0 is highlighted until then.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleto.greenhorsecustomer.R;
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private List<RechargeJavabean.InfosBean.DataBean> listBeans;

    public GridViewAdapter(Context context, List<RechargeJavabean.InfosBean.DataBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    private OnClickOption optionListener;

    public void setOnClickOption(OnClickOption optionListener) {
        this.optionListener = optionListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no rows before data is supplied.
        return listBeans != null ? listBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listBeans != null ? listBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return listBeans != null ? position : 0;
    }

    private int selectorPosition = 0;//这里是默认选中第0项

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //加载布局
        View view = View.inflate(context, R.layout.butoon, null);


        final LinearLayout _LinearLayout = view.findViewById(R.id.LinearLayout_pian);
        final TextView _TextView = view.findViewById(R.id.TextView_jiage);
        final TextView _TextView_yuan = view.findViewById(R.id.TextView_yuan);
        final TextView _TextView_jiegede = view.findViewById(R.id.TextView_jiegede);
        final ImageView _ImageView = view.findViewById(R.id.ivImg);


        LogUtil.e("dsjadshadghsagdg21", Double.valueOf(Double.valueOf(listBeans.get(position).getRechargeface()) / 100) + "  123");

        LogUtil.e("dsjadshadghsagdg21", Double.valueOf(listBeans.get(position).getRechargeface()) / 100 + "" );

        // rechargeface must be a numeric string scaled by 100, or Double.valueOf throws
        // NumberFormatException. For example, "5000" gives 50.0 and "1250" gives 12.5.
        double numeric = Double.valueOf(listBeans.get(position).getRechargeface()) / 100;
        int i = (int) numeric;

        // Whole amounts lose their decimal part. 50.0 truncates to 50, which equals numeric, so
        // "50" is shown; 12.5 truncates to 12, which does not, so "12.5" is shown as is.
        if (i == numeric) {

            _TextView.setText(i + "");
        } else {
            _TextView.setText(numeric + "");
        }
        //true,为一个整数,false为小数


        _TextView_jiegede.setText(listBeans.get(position).getRemark());
        Glide.with(context).load("https://api.farmshop.example" + listBeans.get(position).getImgurl()).skipMemoryCache(false)
                .into(_ImageView);

        //给按钮设置点击事件
        _LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // optionListener is called without a null check, so setOnClickOption must be
                // called before any row can be tapped.
                optionListener.onClickOption(position);
            }
        });


        // Every row is redrawn after changeState, so only the row whose position equals
        // selectorPosition gets the green frame and text, and all others go back to black.
        if (selectorPosition == position) {//判断当前是否是选中的条目
            _LinearLayout.setBackgroundResource(R.drawable.yunaxian);
            _TextView.setTextColor(Color.parseColor("#149f45"));
            _TextView_yuan.setTextColor(Color.parseColor("#149f45"));
            _TextView_jiegede.setTextColor(Color.parseColor("#149f45"));

        } else {//否则均为未选中
            _LinearLayout.setBackgroundResource(R.drawable.yunaxian_hei);
            _TextView.setTextColor(Color.parseColor("#000000"));
            _TextView_yuan.setTextColor(Color.parseColor("#000000"));
            _TextView_jiegede.setTextColor(Color.parseColor("#000000"));

        }


        return view;
    }


    public interface OnClickOption {
        void onClickOption(int item);
    }

    /**
     * A position that matches no row is stored as given and leaves every row unhighlighted.
     */
    public void changeState(int pos) {//点击后更新界面的方法，pos是点击的条目
        selectorPosition = pos;//更新当前选中的条目
        notifyDataSetChanged();
    }

}
