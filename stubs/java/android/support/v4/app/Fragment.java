// Stand-in for the Android support library (support-v4): the support Fragment on the platform's,
// whose attach, start, stop, destroy and detach reach the short-named hooks a(Activity), j(), m(),
// o() and q(); c() is its activity. g is the same class under its short name. Glide 3.7.0 also
// needs this class to exist.
package android.support.v4.app;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class Fragment extends android.app.Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        j();
    }

    @Override
    public void onStop() {
        super.onStop();
        m();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        o();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        q();
    }

    public void a(Activity activity) {
    }

    public void j() {
    }

    public void m() {
    }

    public void o() {
    }

    public void q() {
    }

    /** The activity that hosts this fragment. */
    public AppCompatActivity c() {
        return (AppCompatActivity) getActivity();
    }
}
