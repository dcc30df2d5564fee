/*
 * Picks one child drawable to show by matching the view's current state against a state set stored
 * for each child, and falls back to the wildcard entry when nothing matches. The constructor
 * installs a copied StateListState and then selects the child for the current state at once.
 * applyTheme selects again after theming. StateListState keeps the stateSets array in step with
 * the container's children. Copies share that array until mutate() gives a state its own cloned
 * sets.
 */
package app.drawable;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

@SuppressLint("RestrictedAPI")
public class ThemedStateDrawable extends BaseDrawableContainer {
    public StateListState state;
    public boolean mutated;

    public ThemedStateDrawable(StateListState original, Resources resource) {
        // The state must be installed first, because onStateChange on the next line reads
        // this.state to find the matching child.
        setConstantState(new StateListState(original, this, resource));
        onStateChange(getState());
    }

    @Override
    public final void applyTheme(Resources.Theme theme) {
        super.applyTheme(theme);
        // Theming can change the children, so the child for the current state is looked up again.
        onStateChange(getState());
    }

    @Override
    public BaseDrawableContainer.ContainerState cloneConstantState() {
        return this.copyState();
    }

    public StateListState copyState() {
        // The copy keeps this state's children and state sets, and passes null resources.
        return new StateListState(this.state, this, null);
    }

    @Override
    public void setConstantState(BaseDrawableContainer.ContainerState state) {
        containerState = state;
        // If a child is already selected, the same index is taken from the new state and set up as
        // the current drawable, so what is shown does not go stale.
        int index = this.currentIndex;
        if (index >= 0) {
            this.currentDrawable = state.getChild(index);
            if (this.currentDrawable != null) {
                initializeDrawable(this.currentDrawable);
            }
        }
        this.lastDrawable = null;
        // If the state is not a StateListState, the typed field keeps its previous value while
        // containerState still changes.
        if (state instanceof StateListState) {
            this.state = (StateListState) state;
        }
    }

    @Override
    public boolean isStateful() {
        // Always returns true, so the framework delivers state changes to onStateChange.
        return true;
    }

    @Override
    public Drawable mutate() {
        // The mutated flag lets the container and the state sets be split off only once; later
        // calls just return this.
        if (!this.mutated) {
            super.mutate();
            state.mutate();
            mutated = true;
        }
        return this;
    }

    @Override
    public boolean onStateChange(int[] states) {
        boolean changed = super.onStateChange(states);
        int idx = state.findMatchingState(states);
        // Fall back to the wildcard entry when no state set matches.
        if (idx < 0) {
            idx = this.state.findMatchingState(StateSet.WILD_CARD);
        }
        // Returns true if the container reported a change or a different child was selected;
        // selectDrawable runs first, so it is never skipped.
        return selectDrawable(idx) || changed;
    }

    public ThemedStateDrawable() {
    }

    public static class StateListState extends BaseDrawableContainer.ContainerState {
        public int[][] stateSets;

        public StateListState(StateListState state, ThemedStateDrawable owner, Resources resource) {
            super(state, owner, resource);
            if (state != null) {
                this.stateSets = state.stateSets;
            } else {
                // With no source state, each child slot gets a null state set, and the array is
                // sized to the container's drawables.
                this.stateSets = new int[this.drawables.length][];
            }
        }

        // Copies the state sets so this state no longer shares them with the original.
        @Override
        public void mutate() {
            int[][] ss = new int[stateSets.length][];
            for (int i = stateSets.length - 1; i >= 0; i--) {
                ss[i] = stateSets[i] != null ? stateSets[i].clone() : null;
            }
            stateSets = ss;
        }

        public final int findMatchingState(int[] stateSet) {
            int[][] stateSets = this.stateSets;
            // Scans only childCount entries, not the whole array, and the first matching index
            // wins, so earlier entries take priority over later ones.
            int count = childCount;
            for (int i = 0; i < count; i++) {
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Drawable newDrawable() {
            // Each new drawable copies this state, and the stateSets array stays shared until that
            // drawable is mutated.
            return new ThemedStateDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources resources) {
            return new ThemedStateDrawable(this, resources);
        }
    }
}
