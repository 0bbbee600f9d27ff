/*
 * Holds one member's per-group settings as an immutable value, with status flags as Ints and
 * identifiers and levels as non-null Strings.
 */
package com.valsalio.didi.model

/**
 * The generated equals and hashCode cover all ten properties, including t.
 */
data class GroupMemberPermissionModel(val additionalStatus:Int,
                                    val forbiddenWordsStatus:Int,
                                    val groupId:String,
                                    val memberLeval:String,
                                    val muteNotifications:Int,
                                    val mutedStatus:Int,
                                    val stickyStatus:Int,
                                    val userId:String,
                                    val userLevel:String,

                                    val t:Int
)
