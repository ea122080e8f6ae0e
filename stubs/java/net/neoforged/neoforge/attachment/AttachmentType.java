// Stand-in for NeoForge's AttachmentType: a kind of data attached to entities, with a default,
// an optional codec (saved with the holder) and whether it survives death.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public final class AttachmentType<T> {
    final Supplier<T> defaultValue;
    final Codec<T> codec;
    final boolean copyOnDeath;

    private AttachmentType(Builder<T> b) {
        defaultValue = b.defaultValue;
        codec = b.codec;
        copyOnDeath = b.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }

    public Codec<T> codec() { return codec; }
    public boolean copiesOnDeath() { return copyOnDeath; }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> codec;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

        public Builder<T> serialize(Codec<T> codec) { this.codec = codec; return this; }

        public Builder<T> copyOnDeath() {
            if (codec == null) throw new IllegalStateException("copyOnDeath needs a serializer");
            copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() { return new AttachmentType<>(this); }
    }
}
