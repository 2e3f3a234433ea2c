/*
 * Holds one log record: a state ordinal, a level tag, an activity name, a type, the message text
 * and a session id. Equality, hashing and toString all cover these six fields plus a private
 * txnId.
 */
package com.torletor.idverify.utils

class TxnMessage(code: Int?, tag: String?, activityName: String?, type: String?, message: String?, vsessionId: String?) {
    val code: Int? = code
    val tag: String? = tag
    val activityName: String? = activityName
    val type: String? = type
    val message: String? = message
    val vsessionId: String? = vsessionId

     /**
      * Starts as null and is never assigned here, so it never tells two instances apart.
      */
     private val txnId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TxnMessage) return false

        if (this.txnId != other.txnId) return false
        if (this.code != other.code) return false
        if (this.tag != other.tag) return false
        if (this.activityName != other.activityName) return false
        if (this.type != other.type) return false
        if (this.message != other.message) return false
        if (this.vsessionId != other.vsessionId) return false
        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with a multiplier of 31, and a null field adds 0. This matches
        // equals, so equal records give equal hashes.
        var result = txnId?.hashCode() ?: 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (activityName?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (vsessionId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Uses the label "TxnMsg" rather than the class name.
        return "TxnMsg(id=$txnId, code=$code, tag=$tag, activityName=$activityName, type=$type, message=$message, vsessionId=$vsessionId)"
    }
}
