/*
 * Annotation processor that accepts the options debug and verify. Its process method returns
 * false, so it claims no annotations and other processors still receive them.
 */
package app.processor;

import com.google.common.collect.HashMultimap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedOptions;
import javax.lang.model.element.TypeElement;

@SupportedOptions({"debug", "verify"})
public final class OptionProcessor extends AbstractProcessor {
    // synchronizedList serializes individual calls; iterating it still requires holding the list's
    // own lock.
    public final List<String> collectedNames =
            Collections.synchronizedList(new ArrayList<>());

    public OptionProcessor() {
        HashMultimap.create();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        return false;
    }

}
