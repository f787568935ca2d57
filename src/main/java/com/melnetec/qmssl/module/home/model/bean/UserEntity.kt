/*
 * Holds the user's token, wxName, wxAvatar and several integer counters, and is made Parcelable by
 * hand. writeToParcel writes the nine fields in declaration order, and the Parcel constructor
 * reads them back in that same order.
 */
package com.melnetec.qmssl.module.home.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.melnetec.qmssl.module.base.BaseEntity

data class UserEntity(
    val token: String?,
    val wxName: String?,
    val wxAvatar: String?,
    var balance: Int,
    var rightNumber: Int,
    var lotteryRightNumber: Int,
    var level: Int,
    var nextWithdrawAmount: Int,
    var lotteryNumber: Int
) :
    BaseEntity(), Parcelable {

    /**
     * The reads must follow writeToParcel's order exactly. Swapping two reads of the same type
     * would silently put one field's value into another.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(wxName)
        parcel.writeString(wxAvatar)
        parcel.writeInt(balance)
        parcel.writeInt(rightNumber)
        parcel.writeInt(lotteryRightNumber)
        parcel.writeInt(level)
        parcel.writeInt(nextWithdrawAmount)
        parcel.writeInt(lotteryNumber)
    }

    /**
     * Returning 0 declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Android's Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<UserEntity> {
        override fun createFromParcel(parcel: Parcel): UserEntity {
            return UserEntity(parcel)
        }

        override fun newArray(size: Int): Array<UserEntity?> {
            return arrayOfNulls(size)
        }
    }

}
