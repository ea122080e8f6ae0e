// Stand-in for NeoForge's DeferredRegister: collects entries and registers them when the
// registry's RegisterEvent fires on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    /**
     * A repeated name is not rejected here. NeoForge throws on a duplicate registration.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        if (registered) throw new IllegalStateException("Cannot register new entries after the registry event");
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
        entries.put(holder, supplier);
        return holder;
    }

    /**
     * Calling this twice adds a second listener here. NeoForge throws if a DeferredRegister is
     * registered to more than one bus.
     */
    public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, this::onRegister); }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event) {
        if (event.getRegistry() != registry) return;
        registered = true;
        entries.forEach((holder, supplier) -> {
            T value = supplier.get();
            Registry.register(registry, holder.getId(), value);
            ((DeferredHolder<T, T>) holder).bind(value);
        });
    }
}
