/*
 * Decides whether the fragment context fix is disabled from the Boolean set a FlagProvider returns
 * for the context: more than one value fails the i_2.d check, and an empty set yields true.
 */
package app.flags;

import am.i_2;

import android.content.Context;

import java.util.Set;

public final class FragmentContextFlag {

    public interface FlagProvider {
        Set<Boolean> getFlagValues();
    }

    public static boolean isContextFixDisabled(Context appContext) {
        FlagProvider flagProvider = (FlagProvider) i_2.o(appContext, FlagProvider.class);

        Set<Boolean> fixDisabledFlagValues = flagProvider.getFlagValues();
        i_2.d(fixDisabledFlagValues.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");

        if (fixDisabledFlagValues.isEmpty()) {
            // No flag value bound: defaults to true.
            return true;
        }
        // The size check leaves exactly one element here, so this first element is the bound
        // value.
        return fixDisabledFlagValues.iterator().next();
    }

}
