/*
 * Everything but the list and the key comes from FunAcivity; the two overrides below are all that
 * differs.
 */
package com.vallatra.nameringtonesmaker.activitys;

/**
 * The funny ringtone's closing text: a call phrase from the list, or the user's own, kept under
 * "prefix_bt" the way FunAcivity keeps the name under "suffix_bt".
 */
public class SpinnerTextActivity extends FunAcivity {
    /**
     * Each starts with a space, as they follow the picked name when spoken.
     */
    static String[] CALL_TEXTS = {" is calling you",
            " wants to talk to you",
            " is calling please pick up the phone",
            " is waiting for your answer",
            " says answer the call",
            " is ringing your phone"};

    @Override
    String[] texts() {
        return CALL_TEXTS;
    }

    /**
     * A separate key keeps this choice apart from the name, so both are remembered.
     */
    @Override
    String prefKey() {
        return "prefix_bt";
    }
}
