package com.telnevel.data;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registers the serialized per-player settings attachment. {@code copyOnDeath} keeps the
 * settings across respawns.
 */
public final class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> REGISTER =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "telnevel");

    /**
     * Players without saved data get createDefault(), so their starting mode depends on whether
     * the config was loaded at that moment.
     */
    public static final Supplier<AttachmentType<CompanionSettings>> SETTINGS = REGISTER.register("settings",
            () -> AttachmentType.builder(CompanionSettings::createDefault)
                    .serialize(CompanionSettings.CODEC)
                    .copyOnDeath()
                    .build());

    /** Loads the class, so the attachment types above are created; the Fabric entry point calls it. */
    public static void init() {}

    private ModAttachments() {}
}
