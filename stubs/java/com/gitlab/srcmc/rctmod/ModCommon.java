// Stand-in for Radical Cobblemon Trainers' ModCommon: the RCT API instance.
package com.gitlab.srcmc.rctmod;

import com.gitlab.srcmc.rctapi.api.RCTApi;

public final class ModCommon {
    public static final String MOD_ID = "rctmod";
    public static final RCTApi RCT = new RCTApi();
    private ModCommon() {}
}
