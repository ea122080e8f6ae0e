// Stand-in for the bedrockk MoLang runtime: an environment whose query functions can be called.
package com.bedrockk.molang.runtime;

import java.util.List;

public class MoLangRuntime {
    private final MoLangEnvironment environment = new MoLangEnvironment();
    public MoLangEnvironment getEnvironment() { return environment; }
    /** Calls query.<name>() with no arguments. */
    public Object query(String name) { return environment.query.call(name, new MoParams(List.of())); }
}
