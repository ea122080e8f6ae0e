// Stand-in for the bedrockk MoLang runtime's QueryStruct: named functions of MoParams.
package com.bedrockk.molang.runtime.struct;

import com.bedrockk.molang.runtime.MoParams;
import com.bedrockk.molang.runtime.value.MoValue;
import java.util.*;
import java.util.function.Function;

public class QueryStruct implements MoValue {
    private final Map<String, Function<MoParams, Object>> functions = new HashMap<>();

    public QueryStruct addFunction(String name, Function<MoParams, Object> function) {
        functions.put(name, function);
        return this;
    }
    public Object call(String name, MoParams params) {
        Function<MoParams, Object> f = functions.get(name);
        return f == null ? null : f.apply(params);
    }
    public Object value() { return this; }
}
