package app.core;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base over the platform android.app.Fragment, with the field and method names of the
 * support library the screens were written against.
 */
public abstract class CompatFragment extends Fragment {
    /**
     * The host while attached, null otherwise; hostActivity and context hold the same value.
     */
    public ActivityHost activity;
    public ActivityHost hostActivity;
    public ActivityHost context;

    /**
     * Arguments as the screens set and read them; kept equal to getArguments().
     */
    public Bundle arguments;

    /**
     * -1 until the fragment is attached, as the support library's index; arguments may be set only
     * while it is negative.
     */
    public int index = -1;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        arguments = args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments assigned to the field before the fragment was added reach the platform here.
        if (arguments != null && getArguments() == null) {
            super.setArguments(arguments);
        }
        // The field is re-read after attach so it matches the platform's arguments, including any
        // restored from saved state.
        arguments = getArguments();
        index = 0;
        // The three aliases are set together here and cleared together in onDetach.
        activity = hostActivity = this.context = (ActivityHost) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after super.onDetach so a late read sees null rather than a detached host.
        activity = hostActivity = context = null;
        index = -1;
    }

    /**
     * Screens override this shorter form; the platform's three-argument call is routed to it, and
     * null means no view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    /**
     * Hook for screens after the view exists; the view itself is not passed.
     */
    public void onViewCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so platform setup finishes before the screen's hook.
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(savedInstanceState);
    }

    public final Context appContext() {
        // Null while detached, as getActivity() is.
        return getActivity();
    }

    public final Resources resources() {
        return getResources();
    }

    /**
     * True while the fragment is resumed, i.e. its views are up and showing.
     */
    public final boolean isViewReady() {
        return isResumed();
    }
}
