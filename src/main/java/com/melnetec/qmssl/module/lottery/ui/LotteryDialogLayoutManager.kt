/*
 * Grid layout manager with three spans per row that reports it cannot scroll vertically, so its
 * RecyclerView does not scroll vertically.
 */
package com.melnetec.qmssl.module.lottery.ui

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class LotteryDialogLayoutManager(context: Context): GridLayoutManager(context,3) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
