/*
 * Connects the four view fields of XiaoxidongzhiActivity to views found by id under a root view,
 * and clears them again on unbind. The one-argument constructor uses the activity window's decor
 * view as that root.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.xiaoxi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleto.greenhorsecustomer.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class XiaoxidongzhiActivity_ViewBinding implements Unbinder {
  private XiaoxidongzhiActivity target;

  public XiaoxidongzhiActivity_ViewBinding(XiaoxidongzhiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XiaoxidongzhiActivity_ViewBinding(XiaoxidongzhiActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if an id is missing from the layout or its view has
    // another type, and the quoted field name appears in the error message.
    target.xiaoxidongzhiRecyclerView = Utils.findRequiredViewAsType(source, R.id.xiaoxidongzhi_RecyclerView, "field 'xiaoxidongzhiRecyclerView'", RecyclerView.class);
    target.xiaoxidongzhiTwinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.xiaoxidongzhi_TwinklingRefreshLayout, "field 'xiaoxidongzhiTwinklingRefreshLayout'", TwinklingRefreshLayout.class);
    target.ZlanmuFanhui = Utils.findRequiredViewAsType(source, R.id.Zlanmu_fanhui, "field 'ZlanmuFanhui'", ImageView.class);
    target.ZlanmuTextView = Utils.findRequiredViewAsType(source, R.id.Zlanmu_TextView, "field 'ZlanmuTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    XiaoxidongzhiActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call throws instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xiaoxidongzhiRecyclerView = null;
    target.xiaoxidongzhiTwinklingRefreshLayout = null;
    target.ZlanmuFanhui = null;
    target.ZlanmuTextView = null;
  }
}
