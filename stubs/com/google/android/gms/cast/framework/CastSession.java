/*
 * Stand-in for the Google Cast framework, which no registry here serves: the receiver device is
 * not rebuilt.
 * A session with the stand-in receiver.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
