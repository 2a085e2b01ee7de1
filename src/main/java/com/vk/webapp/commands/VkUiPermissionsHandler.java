/*
 * Keeps granted permissions in an EnumSet. Grants only add, nothing here revokes them, and
 * granting the same permission twice changes nothing.
 */
package com.vk.webapp.commands;

import java.util.EnumSet;

/**
 * What the user has let a web app have in this session.
 */
public final class VkUiPermissionsHandler {
    public enum Permissions {
        GEO
    }

    private final EnumSet<Permissions> granted = EnumSet.noneOf(Permissions.class);

    public void grantPermission(Permissions permission) {
        granted.add(permission);
    }

    public boolean isGranted(Permissions permission) {
        return granted.contains(permission);
    }
}
