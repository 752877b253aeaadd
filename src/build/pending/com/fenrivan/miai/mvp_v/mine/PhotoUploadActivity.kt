// Placeholder until the file at this path in src/main/java is listed in src/build/main-sources.txt
package com.fenrivan.miai.mvp_v.mine

abstract class PhotoUploadActivity : com.fenrivan.miai.base.v.BaseInjectActivity<com.fenrivan.miai.mvp_p.presenter.mine.PhotoUploadPresenter>()
