/*
 * Receives a spec selection from GuigeAdapter, stores its index in the shared guigePosition
 * holder, then refreshes the fragment's guigeadapter for that index.
 */
package com.ixleto.greenhorsecustomer.Homeshouye1

import com.ixleto.greenhorsecustomer.Guige.GuigeAdapter
import kotlin.jvm.internal.Ref

class BlankFragment1TanchuchangtishiCallback(
    private val guigePosition: Ref.IntRef,
    private val blankFragment1: BlankFragment1
): GuigeAdapter.OnClicGonggyueAdapter {
    override fun onClicxuanzhong(position: Int) {
        guigePosition.element = position
        blankFragment1.guigeadapter.shuaxin(position)
    }
}
