/*
 * Singleton component factory that builds a downloading a_2 from the SettingsComponent it fetches
 * out of the container, which must be a ComponentRuntime for the cast to succeed.
 */
package lantatec.recognition;

import components.ComponentContainer;
import components.ComponentFactory;
import components.ComponentRuntime;

public final class ModelManagerFactory implements ComponentFactory {
    public static final ModelManagerFactory INSTANCE = new ModelManagerFactory();

    @Override
    public final Object create(ComponentContainer container) {
        return new com.google.mlkit.vision.digitalink.downloading.a_2(
                ((ComponentRuntime) container).get(shared.SettingsComponent.class));
    }
}
