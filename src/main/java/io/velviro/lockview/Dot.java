/*
 * One PIN indicator dot, built from two stacked views, one for the selected look and one for the
 * unselected, that cross-fade over 300 ms. setSelected keeps its own flag and starts a fade only
 * when the state changes.
 */
package io.velviro.lockview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import lockres.Ids;
import lockres.Layouts;

/**
 * Single dot of the PIN indicator
 */
public class Dot extends FrameLayout {

    public final View selectedView;
    public final View unselectedView;
    public ObjectAnimator selectedAnimator;
    public ObjectAnimator unselectedAnimator;

    public boolean selected = false;

    public Dot(Context context) {
        this(context, null);
    }

    public Dot(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(Layouts.dot_view, this, true);

        selectedView = findViewById(Ids.selected);
        unselectedView = findViewById(Ids.unselected);
        resetState();
    }

    public void resetState() {
        selectedView.setAlpha(0f);
        unselectedView.setAlpha(1f);
    }

    /**
     * Starts the animator immediately and returns it so that the next change can cancel it.
     */
    public final ObjectAnimator animateAlpha(View view, float start, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        animator.setDuration(300).start();
        return animator;
    }

    public final void animateToSelected() {
        // Snapping both views to the start state makes a reversal during a running fade restart
        // from full values; a dot halfway to unselected first jumps to fully unselected and then
        // fades to selected.
        selectedView.setAlpha(0f);
        unselectedView.setAlpha(1f);

        if (selectedAnimator != null) {
            selectedAnimator.cancel();
        }
        if (unselectedAnimator != null) {
            unselectedAnimator.cancel();
        }

        selectedAnimator = animateAlpha(selectedView, 0f, 1f);
        unselectedAnimator = animateAlpha(unselectedView, 1f, 0f);
    }

    public final void animateToUnselected() {
        selectedView.setAlpha(1f);
        unselectedView.setAlpha(0f);

        if (selectedAnimator != null) {
            selectedAnimator.cancel();
        }
        if (unselectedAnimator != null) {
            unselectedAnimator.cancel();
        }

        selectedAnimator = animateAlpha(selectedView, 1f, 0f);
        unselectedAnimator = animateAlpha(unselectedView, 0f, 1f);
    }

    @Override
    public void setSelected(final boolean selected) {
        // Repeating the current state returns early so no fade replays; the state is kept in this
        // class's own selected field.
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        if (selected) {
            animateToSelected();
        } else {
            animateToUnselected();

        }
    }
}
