// Stand-in for the Android support library (appcompat-v7): the support Toolbar, inflated from
// layouts by its class name and used as the action bar, on the platform's Toolbar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    /**
     * Only the layout constructor; the support Toolbar also has others.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
