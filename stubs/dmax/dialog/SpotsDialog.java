// Stand-in for the loading dialog library (dmax spots-dialog): the registry serves only 0.7, which
// lacks this Builder form. A plain modal AlertDialog that shows the message set before show().
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog extends AlertDialog {

    SpotsDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context);
        }
    }
}
