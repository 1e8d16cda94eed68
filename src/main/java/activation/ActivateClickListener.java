/*
 * Click handler for the offline activation button. It puts the module into its busy state, then
 * starts verification of the typed license text on a background thread.
 */
package activation;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.module.AppController;

final class ActivateClickListener implements View.OnClickListener {
    final HelpModule helpModule;
    final TextView activateButton;
    final EditText codeInput;

    ActivateClickListener(HelpModule module, TextView button, EditText input) {
        helpModule = module;
        activateButton = button;
        codeInput = input;
    }

    @Override
    public void onClick(View view) {
        // Moving focus onto the button takes it away from the code field, whose focus listener
        // then hides the keyboard and any old error text.
        activateButton.requestFocus();
        helpModule.showProgress();
        AppController.getInstance().getToolbar().runInBackground(new ActivateRunnable(this));
    }
}
