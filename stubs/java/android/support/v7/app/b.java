// Stand-in for the Android support library: AlertDialog and its Builder under their short names.
package android.support.v7.app;

import android.content.Context;

public class b extends AlertDialog {

    protected b(Context context) {
        super(context);
    }

    public static class a extends AlertDialog.Builder {
        public a(Context context) {
            super(context);
        }
    }
}
