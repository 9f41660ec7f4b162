/*
 * Pairs each remote key with an integer code and maps a received code back to its key.
 */
package com.tallenia.orange.android.model.tv

@Suppress("unused")
enum class Command(val command: Int) {
    KEY_POWER(0x74),
    KEY_HOME(0x8b),
    KEY_BACK(0x9e),
    KEY_GUIDE(0x16d),
    KEY_INFO(0x166),
    KEY_VOD(0x189),
    KEY_0(0x200),
    KEY_1(0x201),
    KEY_2(0x202),
    KEY_3(0x203),
    KEY_4(0x204),
    KEY_5(0x205),
    KEY_6(0x206),
    KEY_7(0x207),
    KEY_8(0x208),
    KEY_9(0x209),
    KEY_VOLUP(0x73),
    KEY_VOLDOWN(0x72),
    KEY_MUTE(0x71),
    KEY_PLAY(0xa4),
    KEY_REWIND(0xa8),
    KEY_FF(0x9f),
    KEY_RECORD(0xa7),
    KEY_CHUP(0x192),
    KEY_CHDOWN(0x193),
    KEY_UP(0x67),
    KEY_DOWN(0x6c),
    KEY_LEFT(0x69),
    KEY_RIGHT(0x6a),
    KEY_ENTER(0x160);

    companion object {
        /**
         * Scans the entries in declaration order and returns the first whose code equals value; an
         * unknown code throws NoSuchElementException instead of yielding null.
         */
        fun fromInt(value: Int) = entries.first { it.command == value }
    }
}
