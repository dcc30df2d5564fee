/*
 * Declares one accessor that returns an OnBackPressedDispatcher, extending n_2.
 */
package androidx.activity;

public interface j_2 extends androidx.lifecycle.n_2 {
    OnBackPressedDispatcher j();
}
