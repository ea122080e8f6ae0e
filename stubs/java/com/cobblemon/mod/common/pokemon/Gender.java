// Stand-in for Cobblemon 1.6's Gender.
package com.cobblemon.mod.common.pokemon;

public enum Gender { MALE, FEMALE, GENDERLESS }
