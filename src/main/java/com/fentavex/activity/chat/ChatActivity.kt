package com.fentavex.activity.chat

/**
 * Values must stay distinct, because RecyclerView keeps a separate view pool for each view-type
 * id.
 */
const val VIEW_TYPE_USER_MESSAGE = 0
const val VIEW_TYPE_OTHER_MESSAGE = 1
