// Stand-in for Minecraft 1.21.1's StateDefinition: the properties a block's states have.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;

    StateDefinition(List<Property<?>> properties) { this.properties = List.copyOf(properties); }
    public Collection<Property<?>> getProperties() { return properties; }

    public static class Builder<O, S> {
        final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {}
        /**
         * No checks here; Minecraft's Builder throws on a duplicate property name.
         */
        public Builder<O, S> add(Property<?>... props) { properties.addAll(List.of(props)); return this; }
        public StateDefinition<O, S> build() { return new StateDefinition<>(properties); }
    }
}
