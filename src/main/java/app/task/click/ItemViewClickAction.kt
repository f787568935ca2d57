/*
 * Acts as a no-argument function passing a row click from this holder to the adapter's item click
 * listener.
 */
package app.task.click

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnetec.qmssl.module.task.adapter.TaskAdapter

class ItemViewClickAction(private val adapter: TaskAdapter, private val holder: BaseViewHolder) : () -> Unit {
    override fun invoke() {
        val itemClickListener = adapter.itemClickListener
        // No listener means nothing happens.
        if (itemClickListener != null) {
            // layoutPosition is read at click time, so it is the row's position then.
            itemClickListener.onItemClick(holder.itemView, holder.layoutPosition)
        }
    }
}
