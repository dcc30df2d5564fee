/*
 * One class with no instance state that acts as component factory, registrar and supplier; first,
 * second and third are three separate instances. create registers RecognitionModel against a
 * provider of the downloading b_2 type, which it gets from the container. get returns the
 * environment clock's current time.
 */
package lantatec.recognition;

import components.ComponentContainer;
import components.ComponentFactory;
import components.ComponentRuntime;

import environment.Environment;

import registrar.Registrar;

import registry.ModelRegistry;

import suppliers.Contexts;
import suppliers.Supplier;
import suppliers.TaskContext;

import lantatec.RecognitionModel;

public final class LoggingComponents
        implements ComponentFactory, Registrar, Supplier {
    public static final LoggingComponents first = new LoggingComponents();
    public static final LoggingComponents second = new LoggingComponents();
    public static final LoggingComponents third = new LoggingComponents();

    @Override
    public Object create(ComponentContainer container) {
        // Needs a ComponentRuntime container; any other implementation fails the cast with
        // ClassCastException.
        return new ModelRegistry.Registration(
                RecognitionModel.class,
                ((ComponentRuntime) container).getProvider(
                        com.google.mlkit.vision.digitalink.downloading.b_2.class));
    }

    @Override
    public Object get() {
        Contexts contexts = TaskContext.CONTEXTS;
        return Environment.INSTANCE.getClock().now();
    }
}
