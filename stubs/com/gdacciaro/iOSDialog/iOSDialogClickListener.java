/*
 * Stand-in for the iOSDialog library, which no registry here serves: the callback of a dialog
 * button.
 */
package com.gdacciaro.iOSDialog;

public interface iOSDialogClickListener {
    void onClick(iOSDialog dialog);
}
