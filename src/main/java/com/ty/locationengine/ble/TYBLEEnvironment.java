/*
 * Resolves where location data lives on the device: a root directory, settable or lazily defaulted
 * to a TYData folder on external storage, with each building's files under root/cityID/buildingID.
 */
package com.ty.locationengine.ble;

import android.os.Environment;

import com.ty.locationengine.swig.TYLocationEngine;
import com.ty.mapdata.TYBuilding;

import java.io.File;

public class TYBLEEnvironment {
	private static String rootDirectory = null;

	private static final String sdkVersion = "1.0.3";

	public static void setRootDirectoryForFiles(String dir) {
		rootDirectory = dir;
	}

	/**
	 * The default is built and created only on the first call when no root was set, and is cached
	 * for later calls.
	 */
	public static String getRootDirectoryForFiles() {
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
		File cityFile = new File(getRootDirectoryForFiles(), building.getCityID());
		File buildingFile = new File(cityFile, building.getBuildingID());
		return buildingFile.toString();
	}

	/**
	 * For example, city "c1" and building "b2" give root/c1/b2.
	 */
	public static String getDirectoryForBuilding(String cityID, String buildingID) {
		File cityFile = new File(getRootDirectoryForFiles(), cityID);
		File buildingFile = new File(cityFile, buildingID);
		return buildingFile.toString();
	}

	public static final String getSDKVersion() {
		return sdkVersion;
	}

	/**
	 * Reports the native engine's version, not the SDK string above.
	 */
	public static final String getLibraryVersion() {
		return TYLocationEngine.getBLELibraryVersion();
	}
}
