package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

/**
 * Any attachment of a post, comment or message; the concrete kinds extend DefaultAttachment.
 */
public abstract class Attachment implements Serializer.StreamParcelable {
}
