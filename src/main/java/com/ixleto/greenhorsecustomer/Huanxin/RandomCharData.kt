/*
 * Builds an eight-character string, each character drawn from 62 letters and digits, with a new
 * Random per call.
 */
package com.ixleto.greenhorsecustomer.Huanxin

import java.util.Random

/**
 * 随机字符串：客服账号的前缀
 */
object RandomCharData {
    /**
     * nextInt(62) gives indices 0 to 61.
     */
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /**
     * Eight random letters and digits.
     */
    fun getStringRandom(): String {
        val random = Random()
        val sb = StringBuilder()
        for (i in 0 until 8) {
            sb.append(CHARS[random.nextInt(CHARS.length)])
        }
        return sb.toString()
    }
}
