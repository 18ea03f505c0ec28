// Stand-in for Minecraft's Registry: ids to values, with holders and tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new HashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // Registering an id or value twice silently overwrites the entry, unlike the game, which
        // refuses duplicate keys and values.
        Holder.Reference<V> holder = new Holder.Reference<>(ResourceKey.create(registry.key, id), value);
        registry.byId.put(id, holder);
        registry.byValue.put(value, holder);
        return value;
    }

    @Nullable
    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    @Nullable
    public T getValue(Identifier id) {
        // Unknown ids give null in every registry here, whereas the game's block and item
        // registries return their default, air.
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        Holder.Reference<T> holder = byId.get(key.location());
        if (holder == null) throw new IllegalStateException("Missing key in " + this.key + ": " + key);
        return holder;
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : new Holder.Direct<>(value);
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    /** Binds a tag to its members, as a data pack's tag file would. */
    @SafeVarargs
    public final void bindTag(TagKey<T> tag, T... values) {
        List<Holder<T>> members = new ArrayList<>();
        for (T value : values) members.add(wrapAsHolder(value));
        tags.put(tag, members);
    }

    boolean isInTag(TagKey<T> tag, T value) {
        for (Holder<T> holder : getTagOrEmpty(tag)) {
            if (holder.value() == value) return true;
        }
        return false;
    }
}
