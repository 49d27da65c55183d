/*
 * Holds a code, a message and a nested PolicyInfoObjModel, each starting from a non-null default.
 */
package com.meldetec.hpsoe.model

class PolicyInfoModel {
    var code = 0
    var msg = ""
    var obj = PolicyInfoObjModel()
    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }
}
