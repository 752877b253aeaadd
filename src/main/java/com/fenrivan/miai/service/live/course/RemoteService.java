/*
 * Inherits all of LocalService's binding logic and only points peer() back at LocalService, so
 * each service binds the other.
 */
package com.fenrivan.miai.service.live.course;

import android.app.Service;

/**
 * 远程服务（独立进程）：与LocalService互相绑定
 */
public class RemoteService extends LocalService {

    @Override
    protected Class<? extends Service> peer() {
        return LocalService.class;
    }
}
