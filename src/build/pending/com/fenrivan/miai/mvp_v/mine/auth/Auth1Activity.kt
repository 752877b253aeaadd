// Placeholder until the file at this path in src/main/java is listed in src/build/main-sources.txt
package com.fenrivan.miai.mvp_v.mine.auth

abstract class Auth1Activity : com.fenrivan.miai.base.v.BaseInjectActivity<com.fenrivan.miai.mvp_p.presenter.mine.auth.Auth1Presenter>()
