package app.keystore;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fx.module.cpdf.CdrmCryptoHelper;

import java.util.List;

/**
 * The certificates the user has added: .pfx/.p12 files (with the password that opened them, kept
 * encrypted) and bare .cer files, kept by path in the app's preferences and loaded back into the
 * certificate list.
 */
public class CertStore {
	private static final String PREFS = "cert_store";
	private static final String KEY_PFX = "pfx";
	private static final String KEY_CER = "cer";

	private final SharedPreferences prefs;

	public CertStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private JSONArray read(String key) {
		try {
			return new JSONArray(prefs.getString(key, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private void add(String key, String issuer, String serialNumber, String publisher, String path, String name, String password) {
		remove(key, path);
		JSONArray entries = read(key);
		try {
			JSONObject entry = new JSONObject();
			entry.put("issuer", issuer);
			entry.put("serialNumber", serialNumber);
			entry.put("publisher", publisher);
			entry.put("path", path);
			entry.put("name", name);
			if (password != null) {
				entry.put("password", CdrmCryptoHelper.encrypt("<prefs-cipher-key>", password));
			}
			entries.put(entry);
		} catch (JSONException e) {
			return;
		}
		prefs.edit().putString(key, entries.toString()).apply();
	}

	private void remove(String key, String path) {
		JSONArray entries = read(key);
		JSONArray kept = new JSONArray();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.optJSONObject(i);
			if (entry != null && !entry.optString("path").equals(path)) {
				kept.put(entry);
			}
		}
		prefs.edit().putString(key, kept.toString()).apply();
	}

	private void load(String key, boolean certFile, List list) {
		JSONArray entries = read(key);
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.optJSONObject(i);
			if (entry == null) continue;
			CertInfoParams item = new CertInfoParams();
			item.issuer = entry.optString("issuer", null);
			item.serialNumber = entry.optString("serialNumber", null);
			item.publisher = entry.optString("publisher", null);
			item.filePath = entry.optString("path", null);
			item.fileName = entry.optString("name", null);
			item.password = entry.has("password") ? CdrmCryptoHelper.decrypt("<prefs-cipher-key>", entry.optString("password")) : null;
			item.isCertFile = certFile;
			item.flags = 3900;
			if (!list.contains(item)) {
				list.add(item);
			}
		}
	}

	public void addPfx(String issuer, String serialNumber, String publisher, String path, String name, String password) {
		add(KEY_PFX, issuer, serialNumber, publisher, path, name, password);
	}

	public void addCer(String issuer, String serialNumber, String publisher, String path, String name) {
		add(KEY_CER, issuer, serialNumber, publisher, path, name, null);
	}

	public void removePfx(String path) {
		remove(KEY_PFX, path);
	}

	public void removeCer(String path) {
		remove(KEY_CER, path);
	}

	public void loadPfxList(List list) {
		load(KEY_PFX, false, list);
	}

	public void loadCerList(List list) {
		load(KEY_CER, true, list);
	}
}
