// Stand-in for Cobblemon 1.6's Priority for event subscriptions (HIGHEST runs first).
package com.cobblemon.mod.common.api;

public enum Priority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
