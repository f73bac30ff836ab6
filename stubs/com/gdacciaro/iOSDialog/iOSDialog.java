/*
 * Stand-in for the iOSDialog library, which no registry here serves: the dialog that
 * iOSDialogBuilder fills, a plain Android Dialog.
 */
package com.gdacciaro.iOSDialog;

import android.app.Dialog;
import android.content.Context;

public class iOSDialog extends Dialog {

    public iOSDialog(Context context) {
        super(context);
    }
}
