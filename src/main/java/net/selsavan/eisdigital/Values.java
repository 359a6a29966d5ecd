package net.selsavan.eisdigital;

import net.selsavan.eisdigital.config.ConfigProps;

/** Settings loaded by SettingsService.loadConfig. */
public class Values {
    public static ConfigProps config;
}
