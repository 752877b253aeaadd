package com.fenrivan.miai.utils

object PatternUtil {

    /** A mainland mobile number: 11 digits starting with 1[3-9]. */
    fun isPhone(phone: String?) = phone != null && Regex("^1[3-9]\\d{9}$").matches(phone)

    /** A fixed-line number, with or without area code, e.g. 020-12345678. */
    fun isCall(phone: String?) = phone != null && Regex("^(0\\d{2,3}-?)?\\d{7,8}$").matches(phone)
}
