/*
 * Carries a step's outcome inside an Intent extra as a Parcelable, so KYCModule's intent listener
 * can read it back.
 */
package com.jalrilor.kyc

import android.os.Parcel
import android.os.Parcelable

data class KYCResult(val success: Boolean, val errorCode: ErrorCodes? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The parcel holds success as 0 or 1, then 0 when there is no code, or 1 followed by the
        // code's name. createFromParcel must read the fields in this same order.
        out.writeInt(if (success) 1 else 0)
        if (errorCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(errorCode.name)
        }
    }

    class Creator : Parcelable.Creator<KYCResult> {
        override fun createFromParcel(parcel: Parcel): KYCResult = KYCResult(
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) ErrorCodes.valueOf(parcel.readString()!!) else null,
        )

        override fun newArray(size: Int): Array<KYCResult?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KYCResult> = Creator()
    }
}
