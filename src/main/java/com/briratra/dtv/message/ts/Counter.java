/*
 * Holds one mutable byte counter; the assembler keeps one per PID.
 */
package com.briratra.dtv.message.ts;

class Counter {
    byte count = 0;
}
