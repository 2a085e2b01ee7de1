/*
 * Declares a class with no members and a private constructor, so nothing outside it can create
 * one.
 */
package com.dalsaza.lite.attachments

class PostReplyCompanion private constructor()
