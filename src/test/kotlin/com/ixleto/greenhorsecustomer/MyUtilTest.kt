/*
 * Checks MyUtil's decimal add and subtract and its mobile number rule.
 */
package com.ixleto.greenhorsecustomer

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the cart sums and the sign-up form rest on. */
class MyUtilTest {
    @Test
    fun decimalSumsAreExact() {
        // Zero tolerance: with plain doubles, 0.1 + 0.2 gives 0.30000000000000004 and 0.3 - 0.2
        // gives 0.09999999999999998.
        assertEquals(0.3, MyUtil.Jia(0.1, 0.2), 0.0)
        assertEquals(65.0, MyUtil.jian(100.0 - 5, 30.0), 0.0)
        assertEquals(0.1, MyUtil.jian(0.3, 0.2), 0.0)
    }

    @Test
    fun mobileNumbersAreElevenDigitsFrom13To19() {
        assertTrue(MyUtil.getIntance().isMobileNum("13800138000"))
        // Fails on the second digit, 2; the next number is one digit short.
        assertFalse(MyUtil.getIntance().isMobileNum("12800138000"))
        assertFalse(MyUtil.getIntance().isMobileNum("1380013800"))
    }
}
