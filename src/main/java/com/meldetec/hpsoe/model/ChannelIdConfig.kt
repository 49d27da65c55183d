/*
 * Maps the channel string resource to a numeric id; getValue returns null when that resource names
 * a channel absent from the table.
 */
package com.meldetec.hpsoe.model

import com.meldetec.hpsoe.App
import com.meldetec.hpsoe.R

object ChannelIdConfig {
    private val values = hashMapOf(
        "huawei" to 8, "vivo" to 9,
        "xiaomi" to 11, "oppo" to 12,
        "tecent" to 13, "wandoujia" to 14,
        "three" to 15, "baidu" to 16, "meizu" to 17
    )

    @JvmStatic
    fun getValue(): Int? = values[App.getContext().getString(R.string.channel)]
}
