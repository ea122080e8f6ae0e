// Stand-in for Minecraft 1.21.1's BlockBehaviour: a block's settings (hardness, tool need, sound, collision).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        public float destroyTime;
        public boolean requiresTool, collision = true, air, replaceable, liquid, dropsNothing;
        public SoundType sound = SoundType.STONE;

        public static Properties of() { return new Properties(); }
        public Properties strength(float hardness) { destroyTime = hardness; return this; }
        /**
         * Resistance is dropped; Minecraft's Properties keeps it as explosion resistance.
         */
        public Properties strength(float hardness, float resistance) { return strength(hardness); }
        public Properties destroyTime(float hardness) { return strength(hardness); }
        public Properties instabreak() { return strength(0f); }
        public Properties requiresCorrectToolForDrops() { requiresTool = true; return this; }
        public Properties noCollission() { collision = false; return this; }
        public Properties sound(SoundType s) { sound = s; return this; }
        /**
         * Also clears collision and sets replaceable; Minecraft's air() sets only the air flag.
         */
        public Properties air() { air = true; collision = false; replaceable = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties liquid() { liquid = true; collision = false; replaceable = true; return this; }
        public Properties noLootTable() { dropsNothing = true; return this; }
    }
}
