// Stand-in for Cobblemon 1.6's MoveTemplate: a move's id, type, damage category, power, accuracy, PP.
package com.cobblemon.mod.common.api.moves;

import com.bedrockk.molang.runtime.struct.QueryStruct;
import com.bedrockk.molang.runtime.value.DoubleValue;
import com.bedrockk.molang.runtime.value.StringValue;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class MoveTemplate {
    private final String name, displayName;
    private final ElementalType elementalType;
    private final DamageCategory damageCategory;
    private final double power, accuracy;
    private final int pp;

    public MoveTemplate(String name, String displayName, ElementalType type, DamageCategory category,
                        double power, double accuracy, int pp) {
        this.name = name; this.displayName = displayName; this.elementalType = type; this.damageCategory = category;
        this.power = power; this.accuracy = accuracy; this.pp = pp;
    }

    public String getName() { return name; }
    /**
     * A literal of the stored name here; Cobblemon's template gives a translatable component keyed
     * by the move's name.
     */
    public MutableComponent getDisplayName() { return Component.literal(displayName); }
    public ElementalType getElementalType() { return elementalType; }
    public DamageCategory getDamageCategory() { return damageCategory; }
    public double getPower() { return power; }
    public double getAccuracy() { return accuracy; }
    public int getPp() { return pp; }
    public Move create() { return new Move(this, pp); }

    public QueryStruct getStruct() {
        QueryStruct s = new QueryStruct();
        s.addFunction("name", p -> new StringValue(name));
        s.addFunction("type", p -> new StringValue(elementalType.getName()));
        s.addFunction("category", p -> new StringValue(damageCategory.getName()));
        s.addFunction("power", p -> new DoubleValue(power));
        return s;
    }
    public String toString() { return name; }
}
