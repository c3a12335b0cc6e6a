package com.mitenix.android.DataObjects;

/**
 * Shuffle notice of a table.
 */
public class CardShuffle extends DelayedXMLMessage {
}
