// Stand-in for Cobblemon 1.6's Move: a known move with its current PP.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.network.chat.MutableComponent;

public class Move {
    private final MoveTemplate template;
    private int currentPp;

    public Move(MoveTemplate template, int currentPp) { this.template = template; this.currentPp = currentPp; }

    public MoveTemplate getTemplate() { return template; }
    public String getName() { return template.getName(); }
    public MutableComponent getDisplayName() { return template.getDisplayName(); }
    public ElementalType getType() { return template.getElementalType(); }
    public DamageCategory getDamageCategory() { return template.getDamageCategory(); }
    public double getPower() { return template.getPower(); }
    public double getAccuracy() { return template.getAccuracy(); }
    public int getCurrentPp() { return currentPp; }
    public void setCurrentPp(int pp) { currentPp = Math.max(0, Math.min(pp, getMaxPp())); }
    /**
     * Always the template's base PP here; Cobblemon's Move adds PP raised by PP Ups.
     */
    public int getMaxPp() { return template.getPp(); }
}
