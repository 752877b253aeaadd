/*
 * Checks that Gson, given the generic type captured in type, parses the paged response envelope
 * into HttpReponsePageList of MessageFriendBean. One test reads a success body with two items and
 * hasNextPage set. The other reads a failure body with no data and expects data to stay null, not
 * an empty page.
 */
package com.fenrivan.miai

import com.fenrivan.miai.mvp_m.bean.message.MessageFriendBean
import com.fenrivan.miai.network.response.HttpReponsePageList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The server's paged envelope {code, data: {list, hasNextPage}, message}, as every list screen reads it. */
class EnvelopeTest {
    /**
     * An anonymous TypeToken subclass keeps the generic argument at runtime, so list elements are
     * built as MessageFriendBean rather than as maps.
     */
    private val type = object : TypeToken<HttpReponsePageList<MessageFriendBean>>() {}.type

    @Test
    fun pagedEnvelopeCarriesItemsAndPaging() {
        val json = """{"code":"0","message":"ok","data":{"list":[{"friendUid":"7"},{"friendUid":"8"}],"hasNextPage":true}}"""
        val page: HttpReponsePageList<MessageFriendBean> = Gson().fromJson(json, type)
        assertEquals("0", page.code)
        assertEquals(listOf("7", "8"), page.data!!.list!!.map { it.friendUid })
        assertEquals(true, page.data!!.hasNextPage)
    }

    @Test
    fun failureEnvelopeHasNoPage() {
        val page: HttpReponsePageList<MessageFriendBean> = Gson().fromJson("""{"code":"401","message":"expired"}""", type)
        assertEquals("401", page.code)
        assertNull(page.data)
    }
}
