/*
 * Message builder whose default instance and behaviour depend on kind, which each constructor
 * fixes. Most kinds act like the base MessageBuilder; kind 21, set by the ExtendableMessage
 * constructor, also manages the message's extension set: copyOnWrite clones it, setExtension
 * writes into it, and build and buildPartial return the message from getMutableMessage, which
 * freezes the extensions first.
 */
package app.core;

import app.util.FutureHelpers;
import app.util2.Objects2;
import app.validation.Preconditions;

public class ProtoExtensionHolder extends MessageBuilder {

    /**
     * Kinds 2 to 17 and 19 each have their own default message; any other value gets
     * DefaultKindMessage.
     */
    public ProtoExtensionHolder(int kind) {
        super(defaultInstanceFor(kind));
        this.kind = kind;
    }

    /**
     * Passing 0 to the int constructor yields DefaultKindMessage; this one uses KindZeroMessage.
     */
    public ProtoExtensionHolder() {
        super(KindZeroMessage.getDefaultInstance());
        this.kind = 0;
    }

    /**
     * The two marker arguments only select this overload; kinds 23 and 24 have their own messages
     * and any other kind gets DefaultActivityKindMessage.
     */
    public ProtoExtensionHolder(androidx.activity.n_2 activityMarker, final int kind, android.support.v4.media.a_2 mediaMarker) {
        super(kind == 23 ? SettingsProto.getDefaultInstance() :
                kind == 24 ? KindTwentyFourMessage.getDefaultInstance() : DefaultActivityKindMessage.getDefaultInstance());
        this.kind = kind;
    }

    public ProtoExtensionHolder(FutureHelpers helper) {
        super(KindTwentyFiveMessage.getDefaultInstance());
        this.kind = 25;
    }

    /**
     * Kinds 28 and 29 have their own messages; any other kind gets DefaultHelperKindMessage.
     */
    public ProtoExtensionHolder(FutureHelpers helper, int kind) {
        super(kind == 28 ? KindTwentyEightMessage.defaultInstance() :
                kind == 29 ? KindTwentyNineMessage.getDefaultInstance() : DefaultHelperKindMessage.getDefaultInstance());
        this.kind = kind;
    }

    public ProtoExtensionHolder(Objects2 helper, android.support.v4.media.a_2 mediaMarker) {
        super(KindEighteenMessage.getDefaultInstance());
        this.kind = 18;
    }

    public ProtoExtensionHolder(Objects2 helper, android.support.v4.media.b_2 mediaMarker) {
        super(KindTwentyMessage.getDefaultInstance());
        this.kind = 20;
    }

    public ProtoExtensionHolder(Preconditions helper) {
        super(KindTwentySixMessage.getDefaultInstance());
        this.kind = 26;
    }

    public ProtoExtensionHolder(ExtendableMessage message) {
        super(message);
        this.kind = 21;
    }

    private static BaseMessage defaultInstanceFor(int kind) {
        switch (kind) {
            case 2: {
                return KindTwoMessage.getDefaultInstance();
            }
            case 3: {
                return SessionSettings.getDefaultInstance();
            }
            case 4: {
                return KindFourMessage.getDefaultInstance();
            }
            case 5: {
                return KindFiveMessage.getDefaultInstance();
            }
            case 6: {
                return KindSixMessage.getDefaultInstance();
            }
            case 7: {
                return KindSevenMessage.getDefaultInstance();
            }
            case 8: {
                return KindEightMessage.getDefaultInstance();
            }
            case 9: {
                return KindNineMessage.getDefaultInstance();
            }
            case 10: {
                return HeaderInfo.getDefaultInstance();
            }
            case 11: {
                return KindElevenMessage.getDefaultInstance();
            }
            case 12: {
                return KindTwelveMessage.getDefaultInstance();
            }
            case 13: {
                return KindThirteenMessage.getDefaultInstance();
            }
            case 14: {
                return KindFourteenMessage.getDefaultInstance();
            }
            case 15: {
                return KindFifteenMessage.getDefaultInstance();
            }
            case 16: {
                return KindSixteenMessage.getDefaultInstance();
            }
            case 17: {
                return KindSeventeenMessage.getDefaultInstance();
            }
            case 19:
                return KindNineteenMessage.getDefaultInstance();
            default:
                return DefaultKindMessage.getDefaultInstance();
        }
    }

    @Override
    public final ProtoMessage build() {
        switch (kind) {
            case 21:
                // Kind 21 returns the frozen message; every other kind returns buildPartial.
                return getMutableMessage();
            default:
                return buildPartial();
        }
    }

    @Override
    public final BaseMessage buildPartial() {

        switch (kind) {
            case 21: {
                return getMutableMessage();
            }
            default:
                return super.buildPartial();
        }

    }

    @Override
    public final void copyOnWrite() {

        switch (kind) {
            case 21: {
                // After the base copy the extension set is cloned, so the new instance does not
                // share it with the one already built.
                super.copyOnWrite();
                final ExtendableMessage message = ((ExtendableMessage) this.instance);
                final ExtensionSet extensions = message.extensions;
                message.extensions = extensions.clone();
                return;
            }
            default:
                super.copyOnWrite();
                return;
        }


    }

    public final ProtoExtensionHolder setExtension(Extension extension, Object value) {
        int initMarker = BaseMessage.initMarker;
        // The extension's containing type must be the very object held as this builder's default
        // instance; identity, not equality, is checked.
        if (extension.containingType != this.defaultInstance) {
            throw new IllegalArgumentException("This extension is for a different message type.  Please make sure that you are not suppressing any generics type warnings.");
        } else {
            // A built instance is copied before being changed, and the builder is marked unbuilt
            // again.
            if (this.isBuilt) {
                this.copyOnWrite();
                this.isBuilt = false;
            }

            // The cast requires the instance to be an ExtendableMessage, as with kind 21.
            ExtensionSet extensions = ((ExtendableMessage) this.instance).extensions;
            // A frozen extension set is replaced by a clone before writing, so a message already
            // handed out is not changed.
            if (extensions.immutable) {
                extensions = extensions.clone();
                ((ExtendableMessage) this.instance).extensions = extensions;
            }

            ExtensionDescriptor descriptor = extension.descriptor;
            Object fieldValue = value;
            // Enum values are stored by their number.
            if (descriptor.fieldType.javaType == JavaType.ENUM) {
                fieldValue = Integer.valueOf(((EnumValue) value).getNumber());
            }

            extensions.setField(descriptor, fieldValue);
            return this;
        }
    }

    public final ExtendableMessage getMutableMessage() {
        // A built instance is returned as is; otherwise its extensions are made immutable before
        // the base buildPartial, so later setExtension calls clone them rather than write in
        // place.
        if (this.isBuilt) {
            return (ExtendableMessage) this.instance;
        } else {
            ((ExtendableMessage) this.instance).extensions.makeImmutable();
            return (ExtendableMessage) super.buildPartial();
        }
    }

    public final int kind;
}
