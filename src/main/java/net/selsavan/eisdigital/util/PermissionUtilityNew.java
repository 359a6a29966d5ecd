package net.selsavan.eisdigital.util;

/** Created by ProfileUpdateActivity; no member of it is called. */
public class PermissionUtilityNew {
}
