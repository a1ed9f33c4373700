/*
 * Resolves where map files are kept: a root directory, which can be set statically or is otherwise
 * defaulted on first use. Each building's data lies under root/cityID/buildingID. Also reports a
 * fixed SDK version string.
 */
package com.ty.mapsdk;

import android.os.Environment;

import com.ty.mapdata.TYBuilding;

import java.io.File;

public class TYMapEnvironment {
	private static String rootDirectory = null;

	private static final String sdkVersion = "2.0.0";

	public static void setRootDirectoryForMapFiles(String dir) {
		// This replaces the root for all later path lookups, even after the default was made, and
		// the directory is not created here.
		rootDirectory = dir;
	}

	/**
	 * Falls back to "TYData" on external storage, the BLE engine's default, while no directory has
	 * been set; only that default gets created here.
	 */
	public static String getRootDirectoryForMapFiles() {
		if (rootDirectory == null) {
			rootDirectory = Environment.getExternalStorageDirectory().getPath() + File.separator + "TYData";
			File rootDir = new File(rootDirectory);
			if (!rootDir.exists()) {
				boolean created = rootDir.mkdirs();
				assert created;
			}
		}
		return rootDirectory;
	}

	public static String getDirectoryForBuilding(TYBuilding building) {
		return getDirectoryForBuilding(building.getCityID(), building.getBuildingID());
	}

	public static String getDirectoryForBuilding(String cityID, String buildingID) {
		// This only builds the path; the building directory isn't checked or created.
		File cityFile = new File(getRootDirectoryForMapFiles(), cityID);
		File buildingFile = new File(cityFile, buildingID);
		return buildingFile.toString();
	}

	public static final String getSDKVersion() {
		return sdkVersion;
	}
}
