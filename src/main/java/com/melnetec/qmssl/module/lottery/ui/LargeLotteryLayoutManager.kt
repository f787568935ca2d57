/*
 * Three-column grid layout manager whose canScrollVertically returns false, so its RecyclerView
 * does not scroll vertically.
 */
package com.melnetec.qmssl.module.lottery.ui

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class LargeLotteryLayoutManager(context: Context) : GridLayoutManager(context,3) {
    override fun canScrollVertically() = false
}
