/*
 * Spaces grid cells evenly: each column gives up the same total width to its left and right
 * insets, and every row after the first gets spacing as its top inset.
 */
package com.melnetec.qmssl.module.lottery

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    @JvmField var spanCount: Int,
    @JvmField var spacing: Int // 间隔px
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // For example, with spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right insets
        // of 0/20, 10/10 and 20/0.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) {
            outRect.top = spacing
        }
    }
}
