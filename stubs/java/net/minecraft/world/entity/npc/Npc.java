// Stand-in for Minecraft 1.21.1's Npc marker interface.
package net.minecraft.world.entity.npc;

public interface Npc {
}
