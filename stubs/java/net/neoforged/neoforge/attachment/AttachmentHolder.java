// Stand-in for NeoForge's AttachmentHolder (Entity's base): per-object data attachments, saved through
// their codecs and copied on death.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.DynamicOps;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue.get());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) { return (T) attachments.put(type, value); }

    public <T> T setData(Supplier<AttachmentType<T>> type, T value) { return setData(type.get(), value); }

    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    /** Encodes every attachment that has a codec, keyed by its registry name (what a save file holds). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <R> Map<String, R> serializeAttachments(DynamicOps<R> ops) {
        Map<String, R> out = new LinkedHashMap<>();
        attachments.forEach((type, value) -> {
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (type.codec != null && id != null)
                out.put(id.toString(), (R) ((com.mojang.serialization.Codec) type.codec).encodeStart(ops, value).result().orElseThrow());
        });
        return out;
    }

    /** Decodes saved attachments; entries whose type is unknown or whose data does not parse are dropped. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <R> void deserializeAttachments(DynamicOps<R> ops, Map<String, R> saved) {
        saved.forEach((id, data) -> {
            AttachmentType type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(id));
            if (type != null && type.codec != null)
                type.codec.parse(ops, data).result().ifPresent(v -> attachments.put(type, v));
        });
    }

    /** What a respawned player keeps from its old body: the attachments whose type copies on death. */
    public void copyAttachmentsFrom(AttachmentHolder old, boolean death) {
        old.attachments.forEach((type, value) -> {
            if (!death || type.copyOnDeath) attachments.put(type, value);
        });
    }
}
