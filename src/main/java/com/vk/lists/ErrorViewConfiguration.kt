package com.vk.lists

/** How a paginated list shows an error; the default error view needs nothing more. */
class ErrorViewConfiguration
