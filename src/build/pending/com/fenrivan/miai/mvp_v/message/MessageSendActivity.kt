// Placeholder until the file at this path in src/main/java is listed in src/build/main-sources.txt
package com.fenrivan.miai.mvp_v.message

abstract class MessageSendActivity : com.fenrivan.miai.base.v.BaseInjectActivity<com.fenrivan.miai.mvp_p.presenter.message.MessageSendPresenter>()
