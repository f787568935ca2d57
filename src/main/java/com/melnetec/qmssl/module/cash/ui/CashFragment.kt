/*
 * Shows the user's profile, balance and lottery progress above a grid of withdrawal amounts, and
 * submits a withdrawal for the selected amount. Each onResume redraws the profile from UserHolder
 * and asks WithdrawPresenter for the withdrawal page. The presenter hands that page back through
 * showBanner, which stores it in withdrawList and fills the grid. The withdraw button checks the
 * selected item's conditions against that page before submitting, and stays disabled until
 * showDetail or showMessage re-enables it. A successful result runs through updateBalance, which
 * stores the new balance and fetches the page again.
 */
package com.melnetec.qmssl.module.cash.ui

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import com.melnetec.qmssl.databinding.FragmentCashBinding
import com.melnetec.qmssl.module.base.BaseFragment
import com.melnetec.qmssl.module.base.BasePresenter
import com.melnetec.qmssl.module.cash.adapter.CashMoneyAdapter
import com.melnetec.qmssl.module.general.ui.SettingsActivity
import app.cash.listener.AnswerRuleClickListener
import app.cash.listener.CashFragmentResultCallback
import app.cash.listener.WithdrawAmountClickListener
import app.cash.listener.HistoryClickAction
import app.cash.listener.LuckDrawAnswerClickListener
import app.cash.listener.LuckDrawClickListener
import app.cash.listener.ShowBalanceRunnable
import app.cash.listener.WithdrawConditions
import app.cash.listener.WithdrawRuleClickListener
import app.event.BalanceChangedEvent
import app.event.LotteryEvent
import app.event.RefreshTabEvent
import app.ext.debouncedClick
import app.ext.dp2px
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import app.glide.UserHolder
import app.ui.view.DetailView
import app.util.DialogUtil
import app.util.MmkvStore
import app.util.ThinkingAnalyticsHelper
import app.util.ToastUtil
import app.withdraw.entity.WithdrawEntity as WithdrawItemEntity
import app.withdraw.entity.WithdrawPageEntity
import app.withdraw.entity.WithdrawResultEntity
import cash.withdraw.presenter.WithdrawListener
import cash.withdraw.presenter.WithdrawPresenter
import java.math.BigDecimal

/**
 * Implements the DetailView callbacks that the presenter calls: showBanner for page data,
 * showDetail for a withdrawal result and showMessage for a failure.
 */
class CashFragment : BaseFragment(), DetailView,
    OnRefreshListener {
    /**
     * Holds the most recent page from showBanner; the withdrawal conditions are checked against
     * it, so a null value makes the withdraw button do nothing.
     */
    var withdrawList: WithdrawPageEntity? = null

    lateinit var cashMoneyAdapter: CashMoneyAdapter

    /**
     * Holds the amount item the user picked; while it is null the withdraw button only records its
     * analytics event.
     */
    var withdrawInfo: WithdrawItemEntity? = null

    /**
     * Must stay a WithdrawPresenter, because initView, onResume and updateBalance cast mPresenter
     * to that type.
     */
    override fun createPresenter(): BasePresenter<*> = WithdrawPresenter()

    override fun getViewBinding(): ViewBinding {
        return FragmentCashBinding.inflate(layoutInflater)
    }

    /**
     * Adds top padding equal to the status bar height; getIdentifier returns 0 when the resource
     * does not exist.
     */
    override fun initView(view: View?) {
        // Push the content below the status bar
        val identifier = App.instance.resources.getIdentifier("status_bar_height", "dimen", "android")
        (binding as FragmentCashBinding).mainLayout.setPadding(
            0,
            if (identifier > 0) App.instance.resources.getDimensionPixelSize(identifier) else -1,
            0,
            0
        )

        WithdrawConditions.highlightColor = ContextCompat.getColor(requireContext(), R.color.color_FC4543)

        cashMoneyAdapter = CashMoneyAdapter(R.layout.adapter_cash_money)
        (binding as FragmentCashBinding).cashMoneyRecycler.adapter = cashMoneyAdapter
        (binding as FragmentCashBinding).cashMoneyRecycler.layoutManager = object : GridLayoutManager(requireContext(), 3) {
            // Turns off the grid's own vertical scrolling, so the three-column grid never scrolls
            // by itself.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        (binding as FragmentCashBinding).cashMoneyRecycler.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                resources.getDimensionPixelSize(R.dimen.dp_20),
                false
            )
        )
        (binding as FragmentCashBinding).cashMoneyDescBtn.debouncedClick(HistoryClickAction(this))
        cashMoneyAdapter.setCustomItemClickListener(WithdrawAmountClickListener(this, WithdrawConditions.highlightColor))

        (binding as FragmentCashBinding).cashMoneySettingsBtn.debouncedClick {
            ThinkingAnalyticsHelper.trackEvent("withdraw_setting_200")
            resultLauncher.launch(Intent(requireContext(), SettingsActivity::class.java))
        }

        (binding as FragmentCashBinding).cashMoneyStart.debouncedClick {
            ThinkingAnalyticsHelper.trackEvent("withdraw_get_withdraw_200")
            // The check runs only after both an item has been picked and a page has loaded.
            if (withdrawInfo != null && withdrawList != null) {
                // The first unmet condition blocks the withdrawal
                val unmetCondition = buildConditions(withdrawInfo!!)
                    .firstOrNull { it.isUnmet(withdrawList!!) }
                // Conditions are checked in the order buildConditions returns them, so only the
                // first failing one is reported in the toast and in the failure event.
                if (unmetCondition != null) {
                    val reason = unmetCondition.unmetMessage(withdrawList!!)
                    ToastUtil.showToast(reason)
                    val eventParam = HashMap<String, Any>()
                    // The amount is reported through toYuan, so it is recorded in yuan rather than
                    // in the stored thousandths.
                    eventParam["amount"] = toYuan(withdrawInfo)
                    eventParam["reason"] = reason.toString()
                    ThinkingAnalyticsHelper.trackEvent("withdraw_fail_200", eventParam)
                    return@debouncedClick
                }
                val eventParam = HashMap<String, Any>()
                eventParam["amount"] = toYuan(withdrawInfo)
                ThinkingAnalyticsHelper.trackEvent("withdraw_request", eventParam)
                val presenter = mPresenter as WithdrawPresenter
                // The button is disabled right after submitting, which blocks a second request
                // while the first is still pending.
                presenter.api.submitWithdraw(withdrawInfo!!.id, 1, WithdrawListener(presenter))
                (binding as FragmentCashBinding).cashMoneyStart.isEnabled = false
            }
        }
    }

    /**
     * The balance condition is always first; the question, sign-in and level conditions are added
     * only when their fields are non-null. For example, rightNumber 5, clockDay null and level 3
     * give Balance, Question, Level.
     */
    fun buildConditions(withdrawItem: WithdrawItemEntity) : Array<WithdrawConditions.Condition>{
        val items = arrayListOf<WithdrawConditions.Condition>()

        // 添加基本金额条件
        items.add(WithdrawConditions.BalanceCondition(withdrawItem.amount))

        withdrawItem.rightNumber?.let {
            items.add(WithdrawConditions.QuestionCondition(it))
        }

        withdrawItem.clockDay?.let {
            items.add(WithdrawConditions.SignCondition(it))
        }

        withdrawItem.level?.let {
            items.add(WithdrawConditions.LevelCondition(it))
        }

        return items.toTypedArray()
    }

    /**
     * The button is re-enabled on every path. A null result does nothing else, and only status 200
     * counts as success.
     */
    override fun showDetail(result: WithdrawResultEntity?) {
        (binding as FragmentCashBinding).cashMoneyStart.isEnabled = true
        if (result != null) {
            if (result.status == 200) {
                // Each of the dialog's two actions stores the returned balance before closing. One
                // then posts a LotteryEvent, the other a RefreshTabEvent for tab 0.
                DialogUtil.showWithdrawSuccessDialog(requireContext(), 0, result, object : DialogUtil.WithdrawDialogListener {
                    override fun onDrawPrize(dialog: Dialog) {
                        updateBalance(result.balance)

                        dialog.dismiss()

                        EventBus.getDefault().post(LotteryEvent())
                    }

                    override fun onContinueAnswer(dialog: Dialog) {
                        ThinkingAnalyticsHelper.trackEvent("withdraw_success_idiom_answer_200")
                        updateBalance(result.balance)

                        dialog.dismiss()

                        EventBus.getDefault().post(RefreshTabEvent(0))
                    }
                }, ShowBalanceRunnable(this, result))
            }else {
                // Routing through showMessage means a failure reported by the server is tracked as
                // withdraw_fail_200 with the server's description.
                ToastUtil.showToast(result.statusDesc)
                showMessage(result.statusDesc)
            }
        }
    }

    /**
     * Also called directly for failures. The amount comes from the current withdrawInfo, and
     * toYuan turns a null item into 0.0.
     */
    override fun showMessage(reason: String) {
        (binding as FragmentCashBinding).cashMoneyStart.isEnabled = true
        val eventParam = HashMap<String, Any>()
        eventParam["amount"] = toYuan(withdrawInfo)
        eventParam["reason"] = reason
        ThinkingAnalyticsHelper.trackEvent("withdraw_fail_200", eventParam)
    }

    override fun hideLoading() {
    }
    /**
     * Nothing in this class assigns the animator; onDestroy only cancels it if it is set.
     */
    var loadingAnimator: ObjectAnimator? = null
    override fun showLoading() {
    }

    override fun showError() {
    }

    override fun loadData() {
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * created, which registerForActivityResult requires. The result goes to
     * CashFragmentResultCallback.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CashFragmentResultCallback(this)
    )


    /**
     * The launcher is unregistered and the animator cancelled before the superclass teardown runs.
     */
    override fun onDestroy() {
        (binding as FragmentCashBinding).guideHandIv.visibility = View.INVISIBLE
        loadingAnimator?.cancel()
        // 取消注册
        resultLauncher.unregister()
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * Runs on every return to the fragment, for example after SettingsActivity closes, so the
     * profile and the page are always reloaded.
     */
    override fun onResume() {
        refreshUserInfo()
        (mPresenter as WithdrawPresenter).fetchWithdrawPage()

        super.onResume()
    }

    /**
     * Stores the page even when it is null, and then hands the grid whatever list the page holds.
     */
    override fun showBanner(page: WithdrawPageEntity?) {
        Log.i("devlog", "showWithdrawList " + page)
        withdrawList = page
        cashMoneyAdapter.setList(page?.list)
    }

    /**
     * Splits the spacing so every column gets the same total horizontal offset, using integer
     * arithmetic. With 3 columns and spacing 60 and no edge, left/right offsets are 0/40, 20/20
     * and 40/0, leaving 60 between items. Top spacing is added only from the second row on.
     */
    class GridSpacingItemDecoration(var spanCount: Int, var spacing: Int, var includeEdge: Boolean) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column
            if (includeEdge) {
                // With edges included and spacing 60, the offsets become 60/20, 40/40 and 20/60,
                // and the first row also gets top spacing.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Reads the cached user. If there is none, only the two rule-button listeners are set.
     */
    fun refreshUserInfo() {
        val user = UserHolder.user
        if (user != null) {
            (binding as FragmentCashBinding).cashMoneyUserNickname.setText(user.wxName)
            val levelText = "Lv.${user.level}"
            (binding as FragmentCashBinding).cashMoneyUserLevel.setText(levelText)
            if (user.wxAvatar.isNullOrBlank()) {
                Glide.with((binding as FragmentCashBinding).cashMoneyUserAvatar.context).load(R.drawable.ic_avatar).transform(CenterInside(), CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).into((binding as FragmentCashBinding).cashMoneyUserAvatar)
            }else {
                Glide.with((binding as FragmentCashBinding).cashMoneyUserAvatar.context).load(user.wxAvatar).transform(CenterInside(), CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).into((binding as FragmentCashBinding).cashMoneyUserAvatar)
            }


            (binding as FragmentCashBinding).mineUserBalance.setText(
                BigDecimal(user.balance.toString()).divide(BigDecimal(1000.toString()), 3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString()
            )

            // With no lottery chances left, shows how many correct answers are still needed and
            // the progress as a percentage. For example, 7 of 10 shows "还差3题" with progress 70,
            // and the button leads to answering questions.
            if (user.lotteryNumber <= 0) {
                (binding as FragmentCashBinding).cashLotteryExtra.setText("还差${user.lotteryRightNumber - user.rightNumber}题")
                (binding as FragmentCashBinding).cashLotteryPb.setProgress(user.rightNumber * 100 / user.lotteryRightNumber)
                (binding as FragmentCashBinding).cashLotteryStart.setText("去答题")
            (binding as FragmentCashBinding).cashLotteryExtra.setBackgroundResource(R.drawable.shape_cash_lottery_extra_text_bg)
                (binding as FragmentCashBinding).cashLotteryExtra.setTextColor(resources.getColor(R.color.color_D51108))

                (binding as FragmentCashBinding).cashLotteryStart.setOnClickListener(LuckDrawAnswerClickListener.INSTANCE)
            }else {
                (binding as FragmentCashBinding).cashLotteryStart.setText("去抽奖")
                (binding as FragmentCashBinding).cashLotteryExtra.setText("已完成")
                (binding as FragmentCashBinding).cashLotteryExtra.setBackgroundResource(R.drawable.shape_cash_lottery_extra_comple_text_bg)
                (binding as FragmentCashBinding).cashLotteryExtra.setTextColor(resources.getColor(R.color.color_07a907))
                (binding as FragmentCashBinding).cashLotteryPb.setProgress(100)
                (binding as FragmentCashBinding).cashLotteryStart.setOnClickListener(LuckDrawClickListener.INSTANCE)
            }
        }
        (binding as FragmentCashBinding).cashMoneyRules.setOnClickListener(WithdrawRuleClickListener(this))

        (binding as FragmentCashBinding).cashLotteryRules.setOnClickListener(AnswerRuleClickListener(this))
    }

    /**
     * Converts an item's amount from thousandths to a Float, for example 500 to 0.5; a null item
     * gives 0.0f.
     */
    fun toYuan(withdrawInfo: WithdrawItemEntity?): Float {
        return withdrawInfo?.let {
            val decimal = BigDecimal(it.amount / 1000.0)
            decimal.setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            decimal.toFloat()
        } ?: 0.0f
    }


    /**
     * Writes the new balance into the cached user, saves it under the key "USER" and posts
     * BalanceChangedEvent. The views are then redrawn and the page fetched again, even when there
     * is no cached user.
     */
    fun updateBalance(balance: Int) {
        val user = UserHolder.user
        if (user != null) {
            // 更新用户余额
            user.balance = balance
            // 保存更新后的用户信息
            MmkvStore.mmkv?.encode("USER", user)
            // 发送余额变动事件
            EventBus.getDefault().post(BalanceChangedEvent())
        }
        refreshUserInfo()
        (mPresenter as WithdrawPresenter).fetchWithdrawPage()
    }

    /**
     * Pull-to-refresh does nothing here; onResume reloads the data instead.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }
}
