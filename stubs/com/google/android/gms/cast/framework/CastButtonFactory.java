/*
 * Stand-in for the Google Cast framework, which no registry here serves: the receiver device is
 * not rebuilt.
 * Sets up a route button: a tap chooses the stand-in receiver, which starts a session.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

public class CastButtonFactory {

    public static void setUpMediaRouteButton(final Context context, MediaRouteButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CastContext.getSharedInstance(context).getSessionManager().startSession();
            }
        });
    }
}
