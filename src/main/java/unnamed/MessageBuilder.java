/*
 * Builder wrapping an EventMessage instance. Getters read the current instance. Each mutator first
 * runs copyInstance once if needsCopy is set and clears the flag. It then changes the instance
 * through EventMessage's static setters and returns this for chaining. Both constructors start
 * from EventMessage.defaultInstance().
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class MessageBuilder extends AbstractBuilder<EventMessage, MessageBuilder> {
    public MessageBuilder() {
        super(EventMessage.defaultInstance());
    }

    public final int getCount() {
        return this.instance.getCount();
    }

    public final long getTimestamp() {
        return this.instance.getTimestamp();
    }

    public final long getDuration() {
        return this.instance.getDuration();
    }

    public final MessageBuilder addEntry(NestedEventBuilder builder) {
        if (this.needsCopy) {
            copyInstance();
            this.needsCopy = false;
        }
        EventMessage.addEntry(this.instance, builder.build());
        return this;
    }

    public final MessageBuilder setType(int i) {
        if (this.needsCopy) {
            copyInstance();
            this.needsCopy = false;
        }
        EventMessage.setType(this.instance, i);
        return this;
    }

    public final MessageBuilder setName(String str) {
        if (this.needsCopy) {
            copyInstance();
            this.needsCopy = false;
        }
        EventMessage.setName(this.instance, str);
        return this;
    }

    public final MessageBuilder setEntry(int i, NestedEvent messageBuilder) {
        if (this.needsCopy) {
            copyInstance();
            this.needsCopy = false;
        }
        EventMessage.setEntry(this.instance, i, messageBuilder);
        return this;
    }

    public final NestedEvent getItem(int i) {
        return this.instance.getItem(i);
    }

    public final String getLabel() {
        return this.instance.getLabel();
    }

    public final List<NestedEvent> getItems() {
        // The list is wrapped read-only, so callers cannot add or remove items through it and must
        // go through the mutators.
        return Collections.unmodifiableList(this.instance.getItemsList());
    }

    /**
     * The marker is ignored; this constructor starts from the same default instance as the
     * no-argument one.
     */
    public MessageBuilder(AccessMarker marker) {
        super(EventMessage.defaultInstance());
    }
}
