/*
 * Declares a memberless private class whose sole constructor is also private.
 */
package com.vk.core.dialogs.actionspopup

private class Defaults private constructor()
