/*
 * A no-argument function that hands a click on the holder's row to the adapter's item click
 * listener.
 */
package app.task.click

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnetec.qmssl.module.task.adapter.TaskAdapter

class ItemClickAction(private val adapter: TaskAdapter, private val holder: BaseViewHolder) : () -> Unit {
    override fun invoke() {
        val itemClickListener = adapter.itemClickListener
        // With no listener set, the click is dropped.
        if (itemClickListener != null) {
            // The position is read when the click runs, not when this action was built.
            itemClickListener.onItemClick(holder.itemView, holder.layoutPosition)
        }
    }
}
