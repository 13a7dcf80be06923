/*
 * Shows names in a ListView and highlights the one row whose index is held in the adapter.
 * setSelectItem only stores the index; rows change their look when the ListView next calls
 * getView, which notifyDataSetChanged triggers. Rows with getIsShow() equal to 1 have their layout
 * hidden.
 */
package com.ixleto.greenhorsecustomer.Homeshouye1.Adapterbuju;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleto.greenhorsecustomer.Homeshouye.Javabean.BlankFragmentJavabean;
import com.ixleto.greenhorsecustomer.R;

import java.util.List;

/**
 * 国际一级分类
 */
public class LnternationMainAdapter extends BaseAdapter {

	private Context context;
	private List<BlankFragmentJavabean.InfosBean.TypesBean> cateBeans;
	/**
	 * Selected index, 0 by default so the first row starts highlighted; getView's parameter shares
	 * the name, hence this.position in the test.
	 */
	private int position = 0;

	public LnternationMainAdapter(Context context, List<BlankFragmentJavabean.InfosBean.TypesBean> cateBeans) {
		super();
		this.context = context;
		this.cateBeans = cateBeans;
	}

	@Override
	public int getCount() {
		return this.cateBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cateBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder of the row being bound; each getView call reassigns it, so it is only meaningful
	 * during that call.
	 */
	Holder hold;
	@Override
	public View getView(final int position, View convertView, ViewGroup viewgroup) {
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_classify_mainlist, null);
			hold = new Holder(convertView);
			convertView.setTag(hold);
		}else {
			hold = (Holder) convertView.getTag();
		}

		hold.txt.setText(this.cateBeans.get(position).getName());
		// Reset to the unselected look first, since convertView may be a recycled row that was
		// selected.
		hold.img.setVisibility(View.INVISIBLE);
		hold.layout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		hold.txt.setTextColor(Color.parseColor("#000000"));

		// With index 2 selected, row 2 gets red text on white and its marker GONE; the others keep
		// black text on #f5f5f5 with the marker INVISIBLE, still holding its space.
		if(position == this.position) {
			hold.img.setVisibility(View.GONE);
			hold.txt.setTextColor(Color.parseColor("#ff0000"));
			hold.layout.setBackgroundColor(Color.WHITE);
		}

		if (this.cateBeans.get(position).getIsShow()==1){
			hold.layout.setVisibility(View.GONE);
		}else {
			hold.layout.setVisibility(View.VISIBLE);
		}


		return convertView;
	}

	public void setSelectItem(int pos) {
		this.position = pos;
	}

	public int getSelectItem() {
		return this.position;
	}

	private static class Holder{
		TextView txt;
		TextView img;
		LinearLayout layout;
		public Holder(View convertView) {
			txt = convertView.findViewById(R.id.mainitem_txt);
			img = convertView.findViewById(R.id.mainitem_img);
			layout = convertView.findViewById(R.id.mainitem_layout);
		}
	}
}
