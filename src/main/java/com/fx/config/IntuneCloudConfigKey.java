/*
 * Enumerates per-provider cloud storage switches, each pairing a configuration key string with a
 * default of true. Constants can be resolved from either a provider display name or a key string,
 * and both lookups return null when nothing matches.
 */
package com.fx.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum IntuneCloudConfigKey {
	ENABLE_DROPBOX("enableDropbox", true),
	ENABLE_GOOGLE_DRIVE("enableGoogleDrive", true),
	ENABLE_BOX("enableBox", true),
	ENABLE_ONEDRIVE("enableOneDrive", true),
	ENABLE_ZALTERO_DMS("enableZalteroDMS", true);

	private final String mKey;
	private final boolean mDefaultValue;

	IntuneCloudConfigKey(String key, boolean defaultValue) {
		mKey = key;
		mDefaultValue = defaultValue;
	}

	/**
	 * Matches exactly and case-sensitively; two display names map to the OneDrive key and two to
	 * the document service key, and unknown names return null.
	 */
	@Nullable
	public static IntuneCloudConfigKey fromDelegateName(@NonNull String delegateName) {
		switch (delegateName) {
			case "Dropbox":
				return ENABLE_DROPBOX;
			case "Google Drive":
				return ENABLE_GOOGLE_DRIVE;
			case "Box":
				return ENABLE_BOX;
			case "OneDrive":
			case "OneDrive Business":
				return ENABLE_ONEDRIVE;
			case "Zaltero Drive":
			case "Zaltero Cloud Documents":
				return ENABLE_ZALTERO_DMS;
		}

		return null;
	}

	/**
	 * Linear scan with case-sensitive equals: "enableBox" returns ENABLE_BOX, while "EnableBox"
	 * returns null.
	 */
	@Nullable
	public static IntuneCloudConfigKey fromKeyName(@NonNull String keyName) {
		for (IntuneCloudConfigKey k : values()) {
			if (k.mKey.equals(keyName)) {
				return k;
			}
		}

		return null;
	}

	public boolean getDefaultValue() {
		return mDefaultValue;
	}

	@NonNull
	public String getKey() {
		return mKey;
	}
}
