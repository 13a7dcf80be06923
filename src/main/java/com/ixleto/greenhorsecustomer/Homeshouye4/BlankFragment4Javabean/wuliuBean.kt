/*
 * Plain holder for one status entry: code, status name, creation time, responsible person with
 * phone, and FID.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.BlankFragment4Javabean

class wuliuBean {
    var order_status: Int? = 0
    var order_status_name: String? = null//状态名称
    var createtime: String? = null//创建时间
    var dm_name: String? = null//负责人
    var dm_mobile: String? = null//负责人电话
    var FID: String? = null
}
