/*
 * Reports transfer as never available, and preparing a transfer does nothing.
 */
package com.braneren.hydro.managers;

import android.content.Context;

public class TransferManager{

    public static boolean isTransferAvailable( Context context ){
       return false;
    }

    public static void prepareTransfer(){
    }
}
