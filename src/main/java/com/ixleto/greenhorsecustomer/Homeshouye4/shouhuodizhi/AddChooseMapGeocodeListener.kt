package com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi

import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult

/**
 * 地理编码
 */
class AddChooseMapGeocodeListener : GeocodeSearch.OnGeocodeSearchListener {
    //逆地理编码查询回调
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {}

    //地理编码查询回调
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
}
