/*
 * Supplies a confirm_an_orderAdapter click listener whose selection handler takes no action.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan

class AdapterClickListener : confirm_an_orderAdapter.OnClicGonggyueAdapter {
    override fun onClicxuanzhong(position: Int, zhongbuzhong: Boolean) {

    }
}
