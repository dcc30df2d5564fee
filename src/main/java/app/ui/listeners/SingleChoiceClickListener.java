package app.ui.listeners;

import android.view.View;

import events.EventBus;
import events.OptionalPriorityEvent;

/**
 * posts an {@link OptionalPriorityEvent} with the flag off on click
 */
public final class SingleChoiceClickListener implements View.OnClickListener {
    public static final SingleChoiceClickListener instance = new SingleChoiceClickListener();

    @Override
    public final void onClick(View view) {
        final EventBus eventBus = EventBus.INSTANCE;
        // null and 2 are passed as given. Only the flag differs from MultiChoiceClickListener.
        EventBus.post(new OptionalPriorityEvent(false, null));
    }
}
