// Stand-in for Cobblemon 1.6's SidemodExperienceSource: experience granted by another mod.
package com.cobblemon.mod.common.api.pokemon.experience;

public class SidemodExperienceSource {
    private final String sidemodId;
    public SidemodExperienceSource(String sidemodId) { this.sidemodId = sidemodId; }
    public String getSidemodId() { return sidemodId; }
}
