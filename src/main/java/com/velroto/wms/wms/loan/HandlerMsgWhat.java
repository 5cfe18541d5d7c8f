/*
 * Holds a shared int code for handler messages.
 */
package com.velroto.wms.wms.loan;

public class HandlerMsgWhat {
    public static final int CALLBACK_GETHTTPDATA_SUCRESS = 200;

}
