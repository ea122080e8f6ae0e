/*
 * Holds the mod id and shared logger; its private constructor blocks instantiation.
 */
package com.telnevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TelneVel {
    public static final String MOD_ID = "telnevel";
    public static final Logger LOGGER = LoggerFactory.getLogger("TelneVel");

    private TelneVel() {
    }
}
