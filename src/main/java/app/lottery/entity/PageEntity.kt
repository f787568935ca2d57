/*
 * Carries one page of items of type T, with its total and paging counters.
 */
package app.lottery.entity

import com.melnetec.qmssl.module.base.BaseEntity

data class PageEntity<T>(
    val totalCount: Int,
    val pageSize: Int,
    val totalPage: Int,
    val currPage: Int,
    val list: ArrayList<T>
) : BaseEntity()
