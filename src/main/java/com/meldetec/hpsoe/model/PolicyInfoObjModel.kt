/*
 * Mutable holder of policy fields, each defaulting to zero or an empty string; its toString prints
 * only pageUrl.
 */
package com.meldetec.hpsoe.model

class PolicyInfoObjModel {
    var id = 0
    var privUid = ""
    var privContent = ""
    var channelId = ""
    var channelName = ""
    var channelType = ""
    var pageUrl = ""
    var createDate = ""

    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }


}
