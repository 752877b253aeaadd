/*
 * Holds one option record of nullable fields, with equals and hashCode both built from the same
 * eight fields, so beans that are equal by value also hash alike, as HashMap keys need.
 */
package com.gz.goodneighbor.mvp_m.bean.activity.matchmaking

data class MatchmakingAnthentictionInfoChangeBean(
    val ATTR: String? = null,
    val EXPECTID: String? = null,
    val ID: String? = null,
    val INPUTSTATUS: String? = null,
    val ISHOTSO: Int? = null,
    val PRIORITY: String? = null,
    val TYPESEX: String? = null,
    val VAL: String? = null
) {
    // Equality requires the exact same runtime class, not just an instance of this type
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MatchmakingAnthentictionInfoChangeBean

        if (ATTR != other.ATTR) return false
        if (EXPECTID != other.EXPECTID) return false
        if (ID != other.ID) return false
        if (INPUTSTATUS != other.INPUTSTATUS) return false
        if (ISHOTSO != other.ISHOTSO) return false
        if (PRIORITY != other.PRIORITY) return false
        if (TYPESEX != other.TYPESEX) return false
        if (VAL != other.VAL) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from ATTR and folds in each later field as 31 * result + its hash, with null
        // counting as 0; for example, if only ISHOTSO = 2 is set, the result is 2 * 31^3 = 59582.
        var result = ATTR?.hashCode() ?: 0
        result = 31 * result + (EXPECTID?.hashCode() ?: 0)
        result = 31 * result + (ID?.hashCode() ?: 0)
        result = 31 * result + (INPUTSTATUS?.hashCode() ?: 0)
        // ISHOTSO is an Int, so its value is added directly.
        result = 31 * result + (ISHOTSO ?: 0)
        result = 31 * result + (PRIORITY?.hashCode() ?: 0)
        result = 31 * result + (TYPESEX?.hashCode() ?: 0)
        result = 31 * result + (VAL?.hashCode() ?: 0)
        return result
    }
}
