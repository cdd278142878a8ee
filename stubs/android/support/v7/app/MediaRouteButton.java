/*
 * Stand-in for the route button of mediarouter-v7, which no registry here serves: a plain button
 * (its word is set in the layout); CastButtonFactory gives it what a tap does.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MediaRouteButton extends Button {

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
