/*
 * Builds one shared encoder instance in a static initializer. Along the way it creates
 * ProtobufField annotations numbered 1 through 5, all with the default integer encoding, and
 * passes the fifth to FieldMaps.register together with an empty HashMap. The encode method takes
 * its two untyped arguments as an EventRecord and an EncoderContext.
 */
package app.support;

import encoding.EncoderContext;
import encoding.ValueEncoder;
import fields.FieldMaps;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AnnotationRegistry implements ValueEncoder {
    /**
     * Assigned in the static block before any annotation is built, so it is already set when
     * FieldMaps.register runs.
     */
    public static final AnnotationRegistry instance;

    static {
        IntEncoding defaultType = IntEncoding.DEFAULT;
        instance = new AnnotationRegistry();
        Annotation annotation = new ProtobufField(1, defaultType);
        Map map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap<>(map));
        Annotation annotation1 = new ProtobufField(2, defaultType);
        Map map2 = new HashMap<>();
        map2.put(annotation1.annotationType(), annotation1);
        Collections.unmodifiableMap(new HashMap<>(map2));
        Annotation annotation2 = new ProtobufField(3, defaultType);
        Map map4 = new HashMap<>();
        map4.put(annotation2.annotationType(), annotation2);
        Collections.unmodifiableMap(new HashMap<>(map4));
        Annotation annotation3 = new ProtobufField(4, defaultType);
        Map map6 = new HashMap<>();
        map6.put(annotation3.annotationType(), annotation3);
        Collections.unmodifiableMap(new HashMap<>(map6));
        ProtobufField field = new ProtobufField(5, defaultType);
        HashMap map8 = new HashMap<>();
        // The same annotation and the same map are passed in both argument pairs.
        FieldMaps.register(field, map8, field, map8);
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        EventRecord record = (EventRecord) obj;
        EncoderContext context = (EncoderContext) obj2;
        throw null;
    }
}
