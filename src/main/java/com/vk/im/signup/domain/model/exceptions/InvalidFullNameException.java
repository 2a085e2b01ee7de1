package com.vk.im.signup.domain.model.exceptions;

/**
 * Некорректные ФИО
 */
public final class InvalidFullNameException extends Exception {}
