/*
 * Declares a static chargeFirst method whose body is empty.
 */
package com.gartario.jinse.charge;

class MidasUtil {
    public static void chargeFirst() {
    }
}
