/*
 * Callback that receives a toast message along with a game id and a table id.
 */
package com.mitenix.android.interfaces;

public interface IToastObserver {
    void callback(String toastMessage, Double gameID, Double tableID);
}
