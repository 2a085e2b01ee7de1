package com.vk.im.engine.models

/** A line offered while a mention is typed: the member it would name. */
class Suggestion(val member: Member)
