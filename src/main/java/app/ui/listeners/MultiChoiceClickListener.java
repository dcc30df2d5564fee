package app.ui.listeners;

import android.view.View;

import events.EventBus;
import events.OptionalPriorityEvent;

/**
 * posts an {@link OptionalPriorityEvent} with the flag on on click
 */
public final class MultiChoiceClickListener implements View.OnClickListener {
    public static final MultiChoiceClickListener instance = new MultiChoiceClickListener();

    @Override
    public final void onClick(View view) {
        final EventBus eventBus = EventBus.INSTANCE;
        // null and 2 are passed as given. Only the flag differs from SingleChoiceClickListener.
        EventBus.post(new OptionalPriorityEvent(true, null));
    }
}
