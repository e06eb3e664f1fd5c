package eu.bl.common.base;

import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Activity with an adapter stack and Back button support.
 * <p/>
 * Back pops the previous adapter if the stack is not empty.
 */
public class NavigationActivity extends BaseActivity {
    /**
     * Animation prepared.
     */
    protected Animation outAnimation;
    /**
     * Animation prepared.
     */
    protected Animation inAnimation;
    /**
     * Animation delay for layout animation (negative for reverse order), or 0 for a plain animation.
     */
    protected float outDuration;
    /**
     * Animation delay for layout animation (negative for reverse order), or 0 for a plain animation.
     */
    protected float inDuration;
    /**
     * Animation listener prepared.
     */
    protected AdapterAnimationListener animationListener;
    /**
     * Adapter stack.
     */
    protected Stack adapterStack;
    /**
     * Back action button.
     */
    protected Button backButton;

    /**
     * Navigation-supporting activity.
     */
    public NavigationActivity() {
        adapterStack = new Stack();
        animationListener = new AdapterAnimationListener(this);
    }

    /**
     * Push adapter.
     *
     * @param newAdapter the new adapter
     * @return true on success
     */
    public final boolean pushAdapter(ContextAdapter newAdapter) {
        if (newAdapter == null) {
            return false;
        } else {
            // A null current adapter is not pushed, so popping can never bring back null from the
            // stack.
            if (adapter != null) {
                adapterStack.push(adapter);
            }

            switchAdapter(newAdapter);
            return true;
        }
    }

    /**
     * Pop adapter.
     */
    public final boolean popAdapter() {
        // An empty stack switches to null, which clears the list, and returns false.
        ContextAdapter oldAdapter = adapterStack.isEmpty() ? null : (ContextAdapter) adapterStack.pop();
        switchAdapter(oldAdapter);
        return oldAdapter != null;
    }

    /**
     * Pop all adapters
     */
    public final void clearAll() {
        // The pending adapter is dropped so that an out animation still running cannot apply it
        // after the clear.
        animationListener.pendingAdapter = null;
        adapterStack.clear();
        applyAdapter(null);
    }

    /**
     * On keyBack, check if any adapters are available on the stack, if so pop one, else super.onBack()
     */
    public void onBackPressed() {
        if (!adapterStack.isEmpty()) {
            popAdapter();
        } else {
            super.onBackPressed();

            // If the activity is finishing, the current adapter still gets switched out, so its
            // leave callback runs.
            if (isFinishing()) {
                popAdapter();
            }
        }
    }

    /**
     * Switch adapter.
     *
     * @param newAdapter adapter to perform transition to
     * @return true on change
     */
    public final boolean switchAdapter(ContextAdapter newAdapter) {
        // Switching to the same adapter does nothing and returns false.
        if (adapter == newAdapter) {
            return false;
        } else {
            // only attempt to animate if there is a list to begin with
            if (adapter != null) {
                onAdapterLeave(adapter);
                // animate out going list
                if (outAnimation != null) {
                    // The outgoing adapter is set again here so that the out animation plays on
                    // its rows.
                    listView.setAdapter(adapter);
                    playAnimation(outAnimation, outDuration, true);
                    // The new adapter is held until the animation ends, and the list is disabled
                    // so taps cannot reach the old rows in the meantime.
                    animationListener.pendingAdapter = newAdapter;
                    // disabled until the new adapter is applied after the animation
                    listView.setEnabled(false);
                    return true;
                }
            }

            // old list is empty or animation-less
            applyAdapter(newAdapter);
            return true;
        }
    }

    /**
     * Apply a new adapter; also used by the animation listener after the out-animation is played.
     *
     * @param newAdapter the adapter to apply
     */
    final void applyAdapter(ContextAdapter newAdapter) {
        adapter = newAdapter;

        if (listView != null) {
            listView.setAdapter(adapter);
            // enable
            listView.setEnabled(true);
            // animate the new list in
            playAnimation(inAnimation, inDuration, false);
            onAdapterEnter(adapter, false);
        }
    }

    /**
     * To be overriden for adapter leaving.
     *
     * @param oldAdapter the old adapter
     */
    public void onAdapterLeave(ContextAdapter oldAdapter) {
    }

    /**
     * To be overriden for adapter entering.
     *
     * @param newAdapter the entered adapter
     */
    public void onAdapterEnter(ContextAdapter newAdapter, boolean backwards) {
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        if (inAnimation != null) {
            inAnimation.setAnimationListener(null);
        }

        if (outAnimation != null) {
            outAnimation.setAnimationListener(null);
        }

        // The owner is cleared so that an animation ending late cannot apply an adapter to a
        // destroyed activity.
        animationListener.owner = new WeakReference(null);
        super.onDestroy();
    }

    /**
     * Play animation.
     *
     * @param anim          the animation
     * @param dur           0 for a plain animation, else layout animation delay (negative for reverse order)
     * @param setAdapterAfter true to apply the pending adapter when the animation ends
     */
    protected final void playAnimation(Animation anim, float dur, boolean setAdapterAfter) {
        if (anim != null) {
            // Earlier listeners are removed so that only the animation started now can apply the
            // pending adapter.
            if (inAnimation != null) {
                inAnimation.setAnimationListener(null);
            }

            if (outAnimation != null) {
                outAnimation.setAnimationListener(null);
            }

            listView.setLayoutAnimationListener(null);
            if (dur == 0.0f) {
                listView.setAnimation(anim);

                if (setAdapterAfter) {
                    anim.setAnimationListener(animationListener);
                }

                anim.startNow();
            } else {
                // The sign of dur picks the order and its absolute value is the per-item delay;
                // for example, -0.1 means reverse order with a 0.1 delay.
                LayoutAnimationController lniac = new LayoutAnimationController(anim, dur > 0f ? dur : -dur);
                lniac.setOrder(dur > 0f ? LayoutAnimationController.ORDER_NORMAL : LayoutAnimationController.ORDER_REVERSE);
                listView.setLayoutAnimation(lniac);
                lniac.start();

                if (setAdapterAfter) {
                    listView.setLayoutAnimationListener(animationListener);
                }
            }
        }
    }
}
