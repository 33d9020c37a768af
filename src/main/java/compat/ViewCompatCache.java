package compat;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.WeakHashMap;

public final class ViewCompatCache {
    // Property animators per view, held weakly so a dropped view frees its entry.
    public static final WeakHashMap<View, ViewPropertyAnimator> animators = new WeakHashMap<>();
}
