/*
 * Shows withdrawal amount options as a single-choice list. convert formats each amount with a
 * smaller "元" unit and, once per setList, auto-selects the first enabled item it binds. User
 * clicks and that auto-selection both go through selectItem, which moves the highlight and
 * forwards the choice to the custom listener.
 */
package com.melnetec.qmssl.module.cash.adapter

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnetec.asxld.R
import app.withdraw.entity.WithdrawEntity as WithdrawItemEntity
import java.math.BigDecimal

class CashMoneyAdapter(layoutResId: Int) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, null) {
    /**
     * Reset by setList so that at most one automatic selection happens for each new list.
     */
    private var selectInitialized: Boolean = false
    /**
     * Views of the currently highlighted row, kept so that the next selection can un-highlight
     * them; null until the first selection.
     */
    private var selectIcon: ImageView? = null
    private var selectedText: CheckedTextView? = null
    init {
        setOnItemClickListener { _, view, position -> selectItem(view, position) }
    }

    private var customItemClickListener: OnItemClickListener? = null
    @SuppressLint("WrongViewCast")
    override fun convert(holder: BaseViewHolder, item: Any) {
        val itemEntity = item as WithdrawItemEntity
        Log.i("jdoe", "kkkkk convert ")
        val spannableString = SpannableStringBuilder()
        // 金额除以1000，保留三位小数并向下取整
        val sourceStr: String =
            BigDecimal(itemEntity.amount.toString()).divide(BigDecimal(1000.toString()), 3, BigDecimal.ROUND_DOWN)
                .stripTrailingZeros().toPlainString()
        // Example: amount 1500 gives 1.500, stripped to "1.5"; 10000 gives 10.000, which
        // stripTrailingZeros turns into 1E+1, so toPlainString is needed to print "10".
        spannableString.append(sourceStr)
        val smallSize: Int = context.resources.getDimension(R.dimen.dp_16).toInt()
        // The span covers only the appended unit, so the number keeps the view's text size and "元"
        // gets the dp_16 size.
        val startIndex = spannableString.length
        spannableString.append("元")
        val endIndex = spannableString.length
        spannableString.setSpan(
            AbsoluteSizeSpan(smallSize),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        holder.setText(R.id.cash_money_tv, spannableString)

        // This also fires customItemClickListener, so the caller learns the default choice without
        // a click.
        if (!itemEntity.disable && !selectInitialized) {
            selectInitialized = true
            selectItem(holder.itemView, getItemPosition(itemEntity))
        }

        if (itemEntity.disable) {
            holder.getView<View>(R.id.cash_money_tv).alpha = 0.5f
            holder.getView<TextView>(R.id.cash_money_disable_tips).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.cash_money_new_tips).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.cash_money_tv).alpha = 1f
            holder.getView<TextView>(R.id.cash_money_disable_tips).visibility = View.GONE
            // The label tip shows only when label is non-null and not blank.
            if (itemEntity.label?.isNotBlank() == true) {
                holder.getView<TextView>(R.id.cash_money_new_tips).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.cash_money_new_tips).text = itemEntity.label
            } else {
                holder.getView<TextView>(R.id.cash_money_new_tips).visibility = View.GONE
            }
        }

    }

    override fun setList(list: Collection<Any>?) {
        // The flag is cleared before super.setList so that binding the new data can auto-select
        // again.
        selectInitialized = false;
        super.setList(list)
    }

    fun selectItem(view: View, position: Int) {
        val itemEntity = data[position] as WithdrawItemEntity
        if (itemEntity.disable) {
            return
        }
        // The previous highlight is cleared through the remembered views before this row is
        // highlighted, so only one row stays selected.
        selectIcon?.visibility = View.GONE
        selectedText?.isChecked = false
        selectedText?.setTextColor(view.resources.getColor(R.color.color_333333))
        view.findViewById<ImageView>(R.id.cash_money_select).apply {
            visibility = View.VISIBLE
            selectIcon = this
        }
        view.findViewById<CheckedTextView>(R.id.cash_money_tv).apply {
            isChecked = true
            setTextColor(view.resources.getColor(R.color.color_FF5013))
            selectedText = this
        }
        customItemClickListener?.onItemClick(this, view, position)
    }

    fun setCustomItemClickListener(customItemClickListener: OnItemClickListener) {
        this.customItemClickListener = customItemClickListener
    }
}
