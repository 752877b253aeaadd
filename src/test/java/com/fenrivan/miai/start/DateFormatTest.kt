/*
 * Checks the utils formatters with fixed inputs: server timestamps reshaped for display,
 * unparseable text giving null, times relative to now, age and star sign from a birth date,
 * grouping of a mobile number and matching of city names; each test only calls the functions and
 * compares their output.
 */
package com.fenrivan.miai.start

import com.fenrivan.miai.utils.comparisonCityName
import com.fenrivan.miai.utils.formatDateWithCurrent
import com.fenrivan.miai.utils.getAgeByBirth
import com.fenrivan.miai.utils.getConstellationByBirth
import com.fenrivan.miai.utils.getFormatMobile
import com.fenrivan.miai.utils.getServiceFormatDate
import com.fenrivan.miai.utils.getServiceFormatDateStr2
import com.fenrivan.miai.utils.getServiceFormatDateStr3
import com.fenrivan.miai.utils.mDateForamt1
import com.fenrivan.miai.utils.getServiceFormatDateStr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.Date

/** The date and format rules the screens show server data with. */
class DateFormatTest {

    @Test
    fun serverDatesAreShownInTheScreensFormats() {
        assertEquals("2020-03-01 10:00", getServiceFormatDateStr3("2020-03-01T10:00:00"))
        assertEquals("03月01日 10:00", getServiceFormatDateStr("2020-03-01T10:00:00", mDateForamt1))
        assertEquals("1992-05-10", getServiceFormatDateStr2("1992-05-10"))
        // Unparseable text gives null, so the !! on later parsed dates relies on the input being
        // valid.
        assertNull(getServiceFormatDate("not a date"))
        val now = Date()
        // A date from today is expected as hour and minute only; %<tM reuses the same Date
        // argument.
        assertEquals(String.format("%tH:%<tM", now), formatDateWithCurrent(now))
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        // The check runs only when yesterday falls in the current year, so on the first of January
        // it is skipped.
        if (yesterday.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR))
            assertTrue(formatDateWithCurrent(yesterday.time).startsWith("昨天 "))
    }

    @Test
    fun birthdayGivesAgeAndStarSign() {
        // Thirty years back plus one day has not yet reached its thirtieth birthday, so the age is
        // 29.
        val birth = Calendar.getInstance().apply { add(Calendar.YEAR, -30); add(Calendar.DAY_OF_YEAR, 1) }.time
        assertEquals(29, getAgeByBirth(birth))
        assertEquals("金牛座", getConstellationByBirth(getServiceFormatDate("1992-05-10")!!))
        assertEquals("摩羯座", getConstellationByBirth(getServiceFormatDate("1990-01-15")!!))
        assertEquals("138 0000 0001", getFormatMobile("13800000001"))
        assertTrue(comparisonCityName("深圳", "深圳市"))
    }
}
