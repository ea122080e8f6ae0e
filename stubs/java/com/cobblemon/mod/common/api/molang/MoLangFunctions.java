// Stand-in for Cobblemon 1.6's MoLangFunctions: standard query functions and entity structs.
package com.cobblemon.mod.common.api.molang;

import com.bedrockk.molang.runtime.struct.QueryStruct;
import com.bedrockk.molang.runtime.value.DoubleValue;
import com.bedrockk.molang.runtime.value.StringValue;
import net.minecraft.world.entity.Entity;

public final class MoLangFunctions {
    public static final MoLangFunctions INSTANCE = new MoLangFunctions();
    private MoLangFunctions() {}

    /**
     * Only two query functions are added here; Cobblemon's standard set is much larger.
     */
    public QueryStruct addStandardFunctions(QueryStruct q) {
        q.addFunction("random", p -> new DoubleValue(Math.random()));
        q.addFunction("pi", p -> new DoubleValue(Math.PI));
        return q;
    }

    public QueryStruct asMostSpecificMoLangValue(Entity entity) {
        QueryStruct s = new QueryStruct();
        s.addFunction("id", p -> new DoubleValue(entity.getId()));
        s.addFunction("uuid", p -> new StringValue(entity.getUUID().toString()));
        s.addFunction("x", p -> new DoubleValue(entity.getX()));
        s.addFunction("y", p -> new DoubleValue(entity.getY()));
        s.addFunction("z", p -> new DoubleValue(entity.getZ()));
        return s;
    }
}
