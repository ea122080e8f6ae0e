// Stand-in for the bedrockk MoLang runtime's MoParams: the arguments of a query function call.
package com.bedrockk.molang.runtime;

import java.util.List;

public class MoParams {
    private final List<Object> params;
    public MoParams(List<Object> params) { this.params = params; }
    public Object get(int i) { return params.get(i); }
    public int size() { return params.size(); }
}
