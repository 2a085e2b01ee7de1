/*
 * Holds market item ids; the class is Java-serializable, so a Serializer can store it through
 * writeSerializable.
 */
package com.vk.dto.common;

import java.io.Serializable;

/**
 * A market item.
 */
public class Good implements Serializable {
    public int id;
    public int ownerId;
}
