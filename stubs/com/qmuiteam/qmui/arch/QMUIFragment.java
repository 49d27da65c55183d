// Stand-in for the QMUI arch module (not served on Maven Central): a Fragment whose view comes
// from the no-argument onCreateView() and whose onViewCreated gets only the root view.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment. Subclasses build their root view in onCreateView() and finish it in
 * onViewCreated(View).
 */
public abstract class QMUIFragment extends Fragment {

    /**
     * Builds the fragment's root view.
     */
    protected abstract View onCreateView();

    /**
     * Called once the root view exists.
     */
    protected void onViewCreated(View rootView) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return onCreateView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }
}
