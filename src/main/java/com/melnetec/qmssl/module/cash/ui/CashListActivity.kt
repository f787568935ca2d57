/*
 * Wires the back button and a vertical list to recordAdapter, then asks the HistoryPresenter's api
 * for the first page. showItems fills the adapter and shows the empty view when there is nothing
 * to show, and showError shows the empty view too.
 */
package com.melnetec.qmssl.module.cash.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.cash.listener.CashListCloseListener
import app.ui.view.ItemListView
import app.withdraw.entity.WithdrawRecordEntity
import cash.withdraw.presenter.HistoryListener
import cash.withdraw.presenter.HistoryPresenter
import com.melnetec.asxld.R
import com.melnetec.qmssl.databinding.ActivityCashListBinding
import com.melnetec.qmssl.module.base.BaseActivity
import com.melnetec.qmssl.module.base.BasePresenter
import com.melnetec.qmssl.module.cash.adapter.CashRecordAdapter

/**
 * The user's withdraw records, newest first.
 */
class CashListActivity : BaseActivity(), ItemListView {

    private val recordAdapter = CashRecordAdapter(R.layout.adapter_cash_record)

    override fun createPresenter(): BasePresenter<*> = HistoryPresenter()

    override fun getViewBinding(): ViewBinding = ActivityCashListBinding.inflate(layoutInflater)

    override fun onCreateFollow(savedInstanceState: Bundle?) {
        val binding = binding as ActivityCashListBinding
        binding.cashListBack.setOnClickListener(CashListCloseListener(this))
        binding.cashListRecycler.layoutManager = LinearLayoutManager(this)
        binding.cashListRecycler.adapter = recordAdapter
        val presenter = mPresenter as HistoryPresenter
        // Only page 1 of PAGE_SIZE (20) records is requested; this screen asks for no further
        // pages.
        presenter.api.fetchWithdrawRecords(1, PAGE_SIZE, HistoryListener(presenter))
    }

    override fun showItems(videos: ArrayList<WithdrawRecordEntity>?) {
        // A null or empty list makes cashListEmpty visible and any other list hides it; for
        // example, three records hide it.
        recordAdapter.setList(videos)
        (binding as ActivityCashListBinding).cashListEmpty.visibility =
            if (videos.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * The list keeps whatever it already showed; only the empty view's visibility changes.
     */
    override fun showError() {
        (binding as ActivityCashListBinding).cashListEmpty.visibility = View.VISIBLE
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
