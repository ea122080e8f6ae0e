// Stand-in for the bedrockk MoLang runtime's MoLangEnvironment: the query struct.
package com.bedrockk.molang.runtime;

import com.bedrockk.molang.runtime.struct.QueryStruct;

public class MoLangEnvironment {
    public QueryStruct query = new QueryStruct();
}
