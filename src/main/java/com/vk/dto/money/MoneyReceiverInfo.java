package com.vk.dto.money;

/**
 * How a profile receives money transfers.
 */
public class MoneyReceiverInfo {
}
