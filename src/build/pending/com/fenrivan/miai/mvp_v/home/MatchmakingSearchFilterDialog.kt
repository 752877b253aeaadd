// Placeholder until the file at this path in src/main/java is listed in src/build/main-sources.txt
package com.fenrivan.miai.mvp_v.home

abstract class MatchmakingSearchFilterDialog : com.fenrivan.miai.base.v.BaseInjectDialogFragment<com.fenrivan.miai.mvp_p.presenter.home.MatchmakingSearchFilterPresenter>()
