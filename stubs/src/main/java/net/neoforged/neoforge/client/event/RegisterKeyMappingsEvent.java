// Stand-in for the loader: posted on each mod bus for the mod to add its key categories and mappings.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings;
    private final List<KeyMapping.Category> categories = new ArrayList<>();

    public RegisterKeyMappingsEvent(List<KeyMapping> mappings) {
        this.mappings = mappings;
    }

    public void registerCategory(KeyMapping.Category category) {
        this.categories.add(category);
    }

    /** A mapping's category must have been registered first. */
    public void register(KeyMapping mapping) {
        if (!this.categories.contains(mapping.getCategory())) {
            throw new IllegalStateException("Unregistered key category " + mapping.getCategory().id());
        }
        this.mappings.add(mapping);
    }
}
