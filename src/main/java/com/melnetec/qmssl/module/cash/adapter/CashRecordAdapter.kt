/*
 * Fills each withdrawal record row with its type text, creation time, description and money shown
 * as "+" money "元". Every item is cast to WithdrawRecordEntity, so any other item type throws
 * ClassCastException in convert.
 */
package com.melnetec.qmssl.module.cash.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnetec.asxld.R
import app.withdraw.entity.WithdrawRecordEntity

class CashRecordAdapter(layoutResId: Int) :
        BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, null) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val itemEntity = item as WithdrawRecordEntity
        holder.setText(R.id.cash_record_title, itemEntity.typeString)
        holder.setText(R.id.cash_record_time, itemEntity.createdTime)
        holder.setText(R.id.cash_record_money, "+${itemEntity.money}元")
        holder.setText(R.id.cash_record_status, itemEntity.description)
    }
}
