package com.fenrivan.miai.mvp_m.db

/**
 * com.fenrivan.miai.mvp_m.db.SearchHistory
 */
data class SearchHistory(
        var id :Long?=null,
        var content:String?=null,
        var date:Long?=null
)
