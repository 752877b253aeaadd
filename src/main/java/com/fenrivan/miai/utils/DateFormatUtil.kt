package com.fenrivan.miai.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The server's date format. */
val SERVICE_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA)

/** Activity times, e.g. "03月05日 19:30". */
val mDateForamt1 = SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA)

private val serviceFormats = arrayOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")

/** A server date string as a Date; null when it does not parse. */
fun getServiceFormatDate(date: String): Date? {
    for (f in serviceFormats) {
        try {
            return SimpleDateFormat(f, Locale.CHINA).parse(date)
        } catch (e: Exception) {
        }
    }
    return null
}

@JvmName("getServiceFormatDateOf")
fun String.getServiceFormatDate() = getServiceFormatDate(this)

/** A server date string in another format; null when it does not parse. */
fun getServiceFormatDateStr(date: String, format: SimpleDateFormat): String? =
        getServiceFormatDate(date)?.let { format.format(it) }

/** "1990年01月02日" */
fun getServiceFormatDateStr1(date: String) = getServiceFormatDateStr(date, SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA))

/** "1990-01-02" */
fun getServiceFormatDateStr2(date: String) = getServiceFormatDateStr(date, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA))

/** "2020-03-05 19:30" */
fun getServiceFormatDateStr3(date: String) = getServiceFormatDateStr(date, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA))

@JvmName("getServiceFormatDateStr3Of")
fun String.getServiceFormatDateStr3() = getServiceFormatDateStr3(this)

/** A message time relative to now: "19:30" today, "昨天 19:30", "03-05 19:30" this year, else "2019-03-05 19:30". */
fun formatDateWithCurrent(date: Date): String {
    val now = Calendar.getInstance()
    val c = Calendar.getInstance().apply { time = date }
    val sameYear = now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
    val dayDiff = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR)
    val pattern = when {
        sameYear && dayDiff == 0 -> "HH:mm"
        sameYear && dayDiff == 1 -> "昨天 HH:mm"
        sameYear -> "MM-dd HH:mm"
        else -> "yyyy-MM-dd HH:mm"
    }
    return SimpleDateFormat(pattern, Locale.CHINA).format(date)
}

/** Full years from birth to today. */
fun getAgeByBirth(birthDay: Date): Int {
    val now = Calendar.getInstance()
    val birth = Calendar.getInstance().apply { time = birthDay }
    var age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
    val m = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH)
    if (m < 0 || m == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) age--
    return age
}

private val constellations = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
        "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
private val constellationStartDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

/** The star sign of a birthday, e.g. 1990-01-02 -> "摩羯座". */
fun getConstellationByBirth(birthDay: Date): String {
    val c = Calendar.getInstance().apply { time = birthDay }
    val month = c.get(Calendar.MONTH)
    return if (c.get(Calendar.DAY_OF_MONTH) < constellationStartDays[month]) constellations[month] else constellations[month + 1]
}

/** "13800000001" -> "138 0000 0001" (spaces in the input are ignored). */
fun getFormatMobile(mobile: String): String {
    val m = mobile.replace(" ", "")
    return when {
        m.length <= 3 -> m
        m.length <= 7 -> m.substring(0, 3) + " " + m.substring(3)
        else -> m.substring(0, 3) + " " + m.substring(3, 7) + " " + m.substring(7)
    }
}

/** Whether two city names are the same city, "广州" and "广州市" alike. */
fun comparisonCityName(city1: String, city2: String) =
        city1.removeSuffix("市").isNotEmpty() && city1.removeSuffix("市") == city2.removeSuffix("市")
