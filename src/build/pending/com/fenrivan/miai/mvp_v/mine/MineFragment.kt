// Placeholder until the file at this path in src/main/java is listed in src/build/main-sources.txt
package com.fenrivan.miai.mvp_v.mine

abstract class MineFragment : com.fenrivan.miai.base.v.BaseInjectFragment<com.fenrivan.miai.mvp_p.presenter.mine.MinePresenter>()
