package app.keystore;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.zaltero.mobile.pdf.lite.R;

import app.module.AppController;
import dialog.InputDialog;

/**
 * One certificate session: shows the certificate list, asks for the password of a .pfx/.p12
 * file and checks it by loading the key store, shows a certificate's details, and keeps the
 * certificates added by the user in the store.
 */
public class CertController {
	private final CertConfig config;
	private final CertManager certParser = new CertManager();
	private CertStore certStore;
	private CertListPanel listPanel;

	public CertController(CertConfig config) {
		this.config = config;
		certParser.init(config.getVersion());
	}

	public CertManager getCertParser() {
		return certParser;
	}

	public CertStore getCertStore() {
		if (certStore == null) {
			certStore = new CertStore(AppController.getInstance().getContext());
		}
		return certStore;
	}

	/**
	 * Shows the certificate list. ownCertsOnly lists only certificates with a private key and
	 * refuses expired ones (type 1); signMode picks one certificate to sign with (type 3);
	 * otherwise recipients' .pfx and .cer files are listed (type 2).
	 */
	public CertListPanel loadCertificates(boolean ownCertsOnly, boolean signMode, CertListPanel.CertResultCallback callback) {
		clearSession();
		listPanel = new CertListPanel(AppController.getInstance().getActivity());
		int type = signMode ? 3 : (ownCertsOnly ? 1 : 2);
		listPanel.setupPanel(this, callback, type);
		listPanel.showDialog();
		return listPanel;
	}

	/** Closes the certificate list of this session, if it is showing. */
	public void clearSession() {
		if (listPanel != null && listPanel.isShowing()) {
			listPanel.dismiss();
		}
		listPanel = null;
	}

	/**
	 * Asks for the password of a .pfx/.p12 file. A password that opens the key store is kept on
	 * the item with the certificate read from it, and the file is added to the store; a wrong one
	 * is refused. The callback (may be null) gets the item on success.
	 */
	public void requestPassword(final CertInfoParams item, final CertListPanel.CertResultCallback callback) {
		final Activity activity = AppController.getInstance().getActivity();
		final InputDialog dialog = new InputDialog(activity);
		dialog.setTitle(R.string.rv_password_dialog_title);
		dialog.getPromptView().setText(item.fileName);
		dialog.getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		dialog.showButtons();
		dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (callback != null) {
					callback.onResult(false, item, null);
				}
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (callback != null) {
					callback.onResult(false, item, null);
				}
			}
		});
		dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = dialog.getInputView().getText().toString();
				dialog.dismiss();
				CertInfo info = certParser.loadPkcs12(item.filePath, password);
				if (info == null) {
					item.password = null;
					Toast.makeText(activity, R.string.rv_security_certfrompfx_failed, Toast.LENGTH_SHORT).show();
					if (callback != null) {
						callback.onResult(false, item, null);
					}
					return;
				}
				item.password = password;
				item.info = info;
				item.serialNumber = info.serialNumber;
				item.issuer = info.issuer;
				item.publisher = info.commonName;
				getCertStore().addPfx(item.issuer, item.serialNumber, item.publisher, item.filePath, item.fileName, item.password);
				if (callback != null) {
					callback.onResult(true, item, null);
				}
			}
		});
		dialog.show();
	}

	/** Shows what the certificate of the item says. */
	public void showCertInfo(CertInfoParams item) {
		SecurityInfoDialog dialog = new SecurityInfoDialog(AppController.getInstance().getActivity(), true);
		dialog.initialize(1, item);
		dialog.showDialog();
	}
}
