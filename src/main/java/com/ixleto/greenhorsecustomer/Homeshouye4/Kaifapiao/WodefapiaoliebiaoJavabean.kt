/*
 * Holds one record as twelve nullable String properties, each starting as null, nested as
 * WodefapiaoliebiaoJavabean.InfosBean.DataBean; Kotlin nested classes keep no outer reference, so
 * a DataBean is created on its own.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.Kaifapiao

/** The user's invoice applications. */
class WodefapiaoliebiaoJavabean {
    class InfosBean {
        class DataBean {
            var tID: String? = null
            var uID: String? = null
            var userId: String? = null
            var taitou: String? = null
            var shuihao: String? = null
            var applyFees: String? = null
            var createTime: String? = null
            var updateTime: String? = null
            var optUser: String? = null
            var ticketsUrl: String? = null
            var status: String? = null
            var statusInfo: String? = null
        }
    }
}
