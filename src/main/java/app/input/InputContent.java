/*
 * Gives keyboard-inserted content one interface over two backings. On API 25 and later it
 * delegates to the platform `InputContentInfo`; below that, it holds the URIs and description
 * itself. `InputContent` picks the backing by SDK level, or accepts one already built, and callers
 * read everything through `ContentInfo`. Only the platform backing can grant read permission or
 * return the underlying object; the legacy one does nothing and returns null.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContent {
    public final ContentInfo info;

    public InputContent(Uri uri, ClipDescription description, Uri linkUri) {
        // The SDK check decides the backing at construction; the same arguments give a platform
        // object on 25+ and a plain holder below.
        if (Build.VERSION.SDK_INT >= 25) {
            this.info = new ApiContentInfo(uri, description, linkUri);
        } else {
            this.info = new LegacyContentInfo(uri, description, linkUri);
        }
    }

    public InputContent(ContentInfo contentInfo) {
        this.info = contentInfo;
    }

    public static final class ApiContentInfo implements ContentInfo {
        public final InputContentInfo info;

        /**
         * The argument must be an `InputContentInfo`; anything else throws `ClassCastException`
         * here.
         */
        public ApiContentInfo(Object obj) {
            this.info = (InputContentInfo) obj;
        }

        public ApiContentInfo(Uri uri, ClipDescription description, Uri linkUri) {
            this.info = new InputContentInfo(uri, description, linkUri);
        }

        @Override
        public final Uri getContentUri() {
            return this.info.getContentUri();
        }

        @Override
        public final void requestPermission() {
            this.info.requestPermission();
        }

        @Override
        public final Uri getLinkUri() {
            return this.info.getLinkUri();
        }

        @Override
        public final Object unwrap() {
            return this.info;
        }

        @Override
        public final ClipDescription getDescription() {
            return this.info.getDescription();
        }
    }

    public interface ContentInfo {
        Uri getContentUri();

        ClipDescription getDescription();

        Uri getLinkUri();

        void requestPermission();

        Object unwrap();
    }

    /**
     * Holds the three values as given. `requestPermission` does nothing and `unwrap` returns null,
     * so callers needing the platform object must check for null.
     */
    public static final class LegacyContentInfo implements ContentInfo {
        public final Uri contentUri;
        public final ClipDescription description;
        public final Uri linkUri;

        public LegacyContentInfo(Uri uri, ClipDescription description, Uri linkUri) {
            this.contentUri = uri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        public final Uri getContentUri() {
            return this.contentUri;
        }

        @Override
        public final void requestPermission() {
        }

        @Override
        public final Uri getLinkUri() {
            return this.linkUri;
        }

        @Override
        public final Object unwrap() {
            return null;
        }

        @Override
        public final ClipDescription getDescription() {
            return this.description;
        }
    }
}
