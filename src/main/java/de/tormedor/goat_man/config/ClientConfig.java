package de.tormedor.goat_man.config;

import de.tormedor.goat_man.config.util.ModConfigSpec;
import de.tormedor.goat_man.config.util.ModConfigSpec.Builder;

/**
 * Client-side configuration. No client code reads a client value yet, so the spec defines no
 * entries: loading it writes an empty goat_man-client.json, and the config screen shows no client
 * tab.
 */
public class ClientConfig {
    public static final Builder BUILDER = new Builder();
    public static final ModConfigSpec SPEC;

    static {
        SPEC = BUILDER.build();
    }
}
