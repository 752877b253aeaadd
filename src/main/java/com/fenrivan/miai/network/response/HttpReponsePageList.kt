/*
 * Holds a paged response envelope: a code, a message and an optional Page whose list carries items
 * of type T, alongside row, page and navigation counters. Every property is nullable with a null
 * default, so any value absent from the source simply stays null.
 */
package com.fenrivan.miai.network.response

class HttpReponsePageList<T>(var code: String? = null,
                             var message: String? = null,
                             var data: Page<T>? = null
) {

    data class Page<T>(
            var endRow: Int? = null,
            var hasNextPage: Boolean? = null,
            var hasPreviousPage: Boolean? = null,
            var isFirstPage: Boolean? = null,
            var isLastPage: Boolean? = null,
            var list: List<T>? = null,
            var navigateFirstPage: Int? = null,
            var navigateLastPage: Int? = null,
            var navigatePages: Int? = null,
            var navigatepageNums: List<Int>? = null,
            var nextPage: Int? = null,
            var pageNum: Int? = null,
            var pageSize: Int? = null,
            var pages: Int? = null,
            var prePage: Int? = null,
            var size: Int? = null,
            var startRow: Int? = null,
            var total: Int? = null
    )

    /**
     * The data text comes from Page's generated data-class toString, which prints every Page
     * property, the whole item list included.
     */
    override fun toString(): String {
        return "HttpReponsePageList(code=$code, message=$message, data=$data)"
    }
}
